/*
 * Contract for bed records built on BladeX BasicService, so implementations inherit generic Beds
 * CRUD and add paging, name and room lookups, tree builders returning ResourceTreeVO or FlowTreeVO
 * nodes, and batch create and edit operations. Trees are filtered by room id, sex, campus or
 * keyword, depending on the method.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.BedsDTO;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.vo.BedsVO;
import com.drarara.basedata.vo.FlowTreeVO;
import com.drarara.basedata.vo.ResourceTreeVO;
import com.drarara.basedata.vo.RoomsVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 床位管理 服务类
 */
public interface IBedsService extends BasicService<Beds> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param beds
	 * @return
	 */
	IPage<BedsVO> selectBedsPage(IPage<BedsVO> page, BedsVO beds);

	/**
	 * 根据id拿床位名称
	 *
	 * @param id
	 * @return
	 */
	String getNameById(Long id);

	/**
	 * 根据房间id拿床位名称
	 *
	 * @param roomId
	 * @return
	 */
	List<BedsVO> getBedsByRoomId(String roomId, Boolean isIgnoreDelete);


	/**
	 * Wraps its Boolean result in the framework's R response, with the mode given as a String.
	 */
	R<Boolean> changeState(Long id, String mode);

	List<ResourceTreeVO> tree();

	/**
	 * 床位树（APP专用）
	 *
	 * @return
	 */
	List<ResourceTreeVO> bedTree(String roomId);


	List<BedsVO> selectBeds(BedsVO beds);

	BedsVO getBedByName(BedsDTO bedDTO);

	/**
	 * Takes the room id as a Long and wraps the list in R, whereas getBedsByRoomId takes a String
	 * plus an ignore-delete flag.
	 */
	R<List<BedsVO>> getBedByRoomId(Long roomId);

	List<BedsVO> queryAllFreeBeds();

	/**
	 * This and the next four methods each take only a sex String and return FlowTreeVO lists.
	 */
	List<FlowTreeVO> getFreeBedsTreeBySex(String sex);

	List<FlowTreeVO> getFreeRoomTreeBySex(String sex);

	List<FlowTreeVO> getUseBedsTreeBySex(String sex);

	List<FlowTreeVO> getAllBedsTreeBySex(String sex);

	List<FlowTreeVO> getFreeBuildingTreeBySex(String sex);

	List<FlowTreeVO> getFreeBuildingBedTreeBySex(String sex, String userNo);

	List<ResourceTreeVO> bedApiTree(String roomId);

	/**
	 * 批量创建床位
	 *
	 * @param operator
	 * @param rooms
	 * @param size
	 * @return
	 */
	boolean batchSaveBeds(String operator, RoomsVO rooms, Integer size);

	/**
	 * 宿舍树带性别
	 * @param xqId
	 * @param sex
	 * @return
	 */
	List<ResourceTreeVO> bedSexTree(Long xqId,String sex, String bedId);

	/**
	 * Adds a campus String and a keyword to bedSexTree's xqId and sex, and drops the bed id.
	 */
	List<ResourceTreeVO> getBedTree(Long xqId, String sex, String campusEnum, String keyword);

	/**
	 * 批量修改床位数
	 * @param rooms
	 * @param state
	 */
	void batchEditBeds(List<Rooms> rooms,Integer state);

	int queryUseBeds(Long id);

	void saveBedsByRoom(Long roomId,Integer size,String operator);

}
