/*
 * Declares the bed service: BasicService supplies generic CRUD on Beds. The added methods page
 * beds, look them up by id, name, room or student, change state by room, create or edit beds in
 * batches, and build trees as ResourceTreeVO or FlowTreeVO lists.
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
 * 床位表 服务类
 *
 */
public interface IBedsService extends BasicService<Beds> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param beds
	 * @return
	 */
	IPage<BedsVO> selectBedsPage(IPage<BedsVO> page, BedsVO beds);

	/**
	 * 根据id 获取名字
	 *
	 * @param id
	 * @return
	 */
	String getNameById(Long id);

	/**
	 * 根据id 获取床位
	 *
	 * @param roomId
	 * @param isCount
	 * @return
	 */
	List<BedsVO> getBedsByRoomId(String roomId, Boolean isCount);

	/**
	 * 修改床位状态
	 *
	 * @param roomId
	 * @param state
	 * @return
	 */
	R<Boolean> changeState(Long roomId, String state);

	/**
	 * tree takes no tenant id, while bedTree and bedApiTree below take it as an argument.
	 */
	List<ResourceTreeVO> tree();

	List<ResourceTreeVO> bedTree(String tenantId);

	/**
	 * 获取床位信息
	 * @param query
	 * @return
	 */
	List<BedsVO> selectBeds(BedsVO query);


	/**
	 * Takes a BedsDTO, while selectBeds above takes a BedsVO as its query.
	 */
	BedsVO getBedByName(BedsDTO query);

	/**
	 * 根据房间获取床位信息
	 * @param id
	 * @return
	 */
	R<List<BedsVO>> getBedByRoomId(Long id);

	List<BedsVO> queryAllFreeBeds();

	List<FlowTreeVO> getFreeBedsTreeBySex(String s);

	List<FlowTreeVO> getFreeRoomTreeBySex(String sex);

	List<FlowTreeVO> getUseBedsTreeBySex(String s);

	List<FlowTreeVO> getAllBedsTreeBySex(String s);

	List<FlowTreeVO> getFreeBuildingTreeBySex(String s);

	List<FlowTreeVO> getFreeBuildingBedTreeBySex(String s,String buildingId);

	List<ResourceTreeVO> bedApiTree(String tenantId);

	/**
	 * Returns a boolean success flag, while batchEditBeds and saveBedsByRoom below return nothing.
	 */
	boolean batchSaveBeds(String floorFunDorm, RoomsVO rooms, Integer loopInt);

	/**
	 * bedSexTree, holidayStayBedSexTree and getBedTree all start from an area id plus a sex
	 * string; getBedTree adds a room-type string.
	 */
	List<ResourceTreeVO> bedSexTree(Long areaId, String sex, String s);

	List<ResourceTreeVO> holidayStayBedSexTree(Long areaId, String sex, String s);

	List<ResourceTreeVO> getBedTree(Long areaId, String sex, String roomType, String s);

	void batchEditBeds(List<Rooms> rooms, Integer beds);

	int queryUseBeds(Long id);

	void saveBedsByRoom(Long roomId, Integer cntBeds, String tenantId);

	/**
	 * 根据学生id获取床位名称
	 * @param studentId
	 * @return
	 */
	String getStudentBedNameById(Long studentId);
}
