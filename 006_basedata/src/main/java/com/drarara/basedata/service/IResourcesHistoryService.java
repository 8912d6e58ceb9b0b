/*
 * Service contract for operation-history records: a paged search plus one save method for each
 * dormitory resource level, from area and floor to room and bed.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ResourcesHistory;
import com.drarara.basedata.vo.ResourcesHistoryVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 操作记录 服务类
 */
public interface IResourcesHistoryService extends BasicService<ResourcesHistory> {

	/**
	 * 操作记录分页
	 *
	 * @param page
	 * @param resourcesHistory
	 * @return
	 */
	IPage<ResourcesHistoryVO> selectResourcesHistoryPage(IPage<ResourcesHistoryVO> page, ResourcesHistoryVO resourcesHistory);

	/**
	 * Each save method takes that resource's id and a content string and returns nothing.
	 */
	void saveAreaHis(Long areasId, String content);

	void saveFloorHis(Long floorId, String content);

	void saveRoomHis(Long roomId, String content);

	void saveBedHis(Long bedId, String content);
}
