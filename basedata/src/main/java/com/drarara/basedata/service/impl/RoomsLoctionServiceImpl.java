/*
 * Reads room-location records for visual layout: a paged query by VO criteria and an unpaged list
 * of the rooms on one floor, both answered by the mapper.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.RoomsLoction;
import com.drarara.basedata.mapper.RoomsLoctionMapper;
import com.drarara.basedata.service.IRoomsLoctionService;
import com.drarara.basedata.vo.RoomsLoctionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 房间可视化位置 服务实现类
 *
 */
@Service
public class RoomsLoctionServiceImpl extends BasicServiceImpl<RoomsLoctionMapper, RoomsLoction> implements IRoomsLoctionService {

	@Override
	public IPage<RoomsLoctionVO> selectRoomsLoctionPage(IPage<RoomsLoctionVO> page, RoomsLoctionVO roomsLoction) {
		// setRecords returns the same page object it was called on.
		return page.setRecords(baseMapper.selectRoomsLoctionPage(page, roomsLoction));
	}

	@Override
	public List<RoomsLoctionVO> getPlanRooms(Long floorId) {
		// Returns the mapper's rooms for floorId as a plain list, without paging.
		return baseMapper.getPlanRooms(floorId);
	}

}
