/*
 * Service contract for room facility links: paging, saving a room's facility ids given as one
 * string, and two lookups for a single room.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.RoomsFacility;
import com.drarara.basedata.vo.RoomsFacilityVO;

import java.util.List;

/**
 * 宿舍资产服务类
 */
public interface IRoomsFacilityService extends IService<RoomsFacility> {

	/**
	 * 宿舍资产分页
	 *
	 * @param page
	 * @param roomsFacility
	 * @return
	 */
	IPage<RoomsFacilityVO> selectRoomsFacilityPage(IPage<RoomsFacilityVO> page, RoomsFacilityVO roomsFacility);

	/**
	 * 保存宿舍资产关联
	 *
	 * @param roomsId
	 * @param ids
	 */
	void saveRoomsFacility(Long roomsId,String ids);


	/**
	 * Returns RoomsFacility entities for the room, while selectFacilitysByRoomId returns
	 * RoomsFacilityVO views.
	 */
	public List<RoomsFacility> selectRoomsFacility(Long roomsId);

	List<RoomsFacilityVO> selectFacilitysByRoomId(Long roomId);
}
