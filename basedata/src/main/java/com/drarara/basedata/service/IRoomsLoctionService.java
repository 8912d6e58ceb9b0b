package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.RoomsLoction;
import com.drarara.basedata.vo.RoomsLoctionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 宿舍安置计划服务类
 */
public interface IRoomsLoctionService extends BasicService<RoomsLoction> {

	/**
	 * 宿舍安置计划分页
	 *
	 * @param page
	 * @param roomsLoction
	 * @return
	 */
	IPage<RoomsLoctionVO> selectRoomsLoctionPage(IPage<RoomsLoctionVO> page, RoomsLoctionVO roomsLoction);

	/**
	 * 查询计划安置宿舍
	 *
	 * @param planId
	 * @return
	 */
	List<RoomsLoctionVO> getPlanRooms(Long planId);
}
