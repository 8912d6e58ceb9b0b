/*
 * Runs paged searches over major-direction records and switches their enable flag. Before the
 * mapper query, a department id is widened into a list holding its child departments from SysCache
 * and then the department itself. The major name, direction name and direction code filters are
 * wrapped in % wildcards. changeSfqy writes only the enable column of the row with the given id.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.MajorDirection;
import com.drarara.basedata.mapper.MajorDirectionMapper;
import com.drarara.basedata.service.IMajorDirectionService;
import com.drarara.basedata.vo.MajorDirectionVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;

/**
 * 专业方向表 服务实现类
 *
 */
@Service
public class MajorDirectionServiceImpl extends BasicServiceImpl<MajorDirectionMapper, MajorDirection> implements IMajorDirectionService {

	@Override
	public IPage<MajorDirectionVO> selectMajorDirectionPage(IPage<MajorDirectionVO> page, MajorDirectionVO majorDirection) {
		if(Func.notNull(majorDirection.getDeptId())){
			// The list starts as an empty ArrayList, so the add below still works when the
			// department has no children.
			List<Long> deptIds = new ArrayList<>();
			List<Dept> deptChild = SysCache.getDeptChild(majorDirection.getDeptId());
			if(deptChild!=null && deptChild.size()>0){
				deptIds = deptChild.stream().map(dept -> dept.getId()).collect(Collectors.toList());
			}
			// The parent id goes last. For example, department 10 with children 11 and 12 gives
			// [11, 12, 10].
			deptIds.add(majorDirection.getDeptId());
			majorDirection.setDeptIds(deptIds);
		}
		// These filters rewrite the caller's VO, so "math" reaches the mapper as "%math%".
		if(StrUtil.isNotBlank(majorDirection.getMajorName())){
			majorDirection.setMajorName("%"+majorDirection.getMajorName()+"%");
		}
		if(StrUtil.isNotBlank(majorDirection.getDirectionName())){
			majorDirection.setDirectionName("%"+majorDirection.getDirectionName()+"%");
		}
		if(StrUtil.isNotBlank(majorDirection.getDirectionCode())){
			majorDirection.setDirectionCode("%"+majorDirection.getDirectionCode()+"%");
		}
		return page.setRecords(baseMapper.selectMajorDirectionPage(page, majorDirection));
	}
	@Override
	public boolean changeSfqy(MajorDirection majorDirection) {
		// Only the id and enable fields are read from the argument, and the result is whether the
		// update succeeded.
		return update(Wrappers.<MajorDirection>lambdaUpdate().eq(MajorDirection::getId,majorDirection.getId()).set(MajorDirection::getEnable,majorDirection.getEnable()));

	}
}
