/*
 * A thin service over DeptLocationMapper. The page query turns a non-blank queryKey into a "%key%"
 * LIKE pattern on the caller's VO, then puts the mapper rows into the page. The location lookup by
 * user id is passed straight to the mapper.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.DeptLocation;
import com.drarara.basedata.mapper.DeptLocationMapper;
import com.drarara.basedata.service.IDeptLocationService;
import com.drarara.basedata.vo.DeptLocationVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 机构地点服务实现类
 *
 */
@Service
public class DeptLocationServiceImpl extends BasicServiceImpl<DeptLocationMapper, DeptLocation> implements IDeptLocationService {

	@Override
	public IPage<DeptLocationVO> selectDeptLocationPage(IPage<DeptLocationVO> page, DeptLocationVO deptLocation) {
		if(StrUtil.isNotBlank(deptLocation.getQueryKey())){
			// Changes the passed VO in place, so passing the same VO again wraps the key a second
			// time.
			deptLocation.setQueryKey("%"+deptLocation.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectDeptLocationPage(page, deptLocation));
	}

	@Override
	public String queryDeptLocation(Long userId) {
		return baseMapper.queryDeptLocation(userId);
	}

}
