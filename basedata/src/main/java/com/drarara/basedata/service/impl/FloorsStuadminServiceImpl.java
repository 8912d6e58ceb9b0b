/*
 * Pages, deletes and looks up floor manager records, which selectUserById keys by floor id and
 * student id; each method hands its work to one mapper query.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.FloorsStuadmin;
import com.drarara.basedata.mapper.FloorsStuadminMapper;
import com.drarara.basedata.service.IFloorsStuadminService;
import com.drarara.basedata.vo.FloorsStuadminVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 楼层管理人员表 服务实现类
 */
@Service
public class FloorsStuadminServiceImpl extends BasicServiceImpl<FloorsStuadminMapper, FloorsStuadmin> implements IFloorsStuadminService {

	@Override
	public IPage<FloorsStuadminVO> floorStuPage(IPage<FloorsStuadminVO> page, FloorsStuadminVO vo) {
		// A non-blank key is wrapped in % for a LIKE match, modifying the caller's VO.
		if(StrUtil.isNotBlank(vo.getQueryKey())){
			vo.setQueryKey("%"+vo.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.floorStuPage(page, vo));
	}

	@Override
	public void deleteFloorStu(Long id) {
		baseMapper.deleteFloorStu(id);
	}

	@Override
	public FloorsStuadmin selectUserById(Long floorId, Long studentId) {
		// Both ids take part in the lookup, so a student matches only within the given floor.
		return baseMapper.selectUserById(floorId, studentId);
	}
}
