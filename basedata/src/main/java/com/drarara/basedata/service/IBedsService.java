/*
 * Service contract for beds on BasicService<Beds>: paging, name and room lookups, state changes,
 * resource and flow trees filtered by sex, and batch creation or editing of beds for rooms. The
 * FlowTreeVO methods share names and arguments with BedsMapper queries, with getFreeRoomTreeBySex
 * matching getFreeRoomsTreeBySex.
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
 * 床位信息 服务类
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

	String getNameById(Long id);

	/**
	 * One of two room lookups: this takes the room id as a String plus a Boolean flag that may be
	 * null, while getBedByRoomId takes a Long and wraps its list in R.
	 */
	List<BedsVO> getBedsByRoomId(String roomId, Boolean flag);

	R<Boolean> changeState(Long bedId, String state);

	List<ResourceTreeVO> tree();

	List<ResourceTreeVO> bedTree(String sex);

	List<BedsVO> selectBeds(BedsVO beds);

	BedsVO getBedByName(BedsDTO bedsDTO);

	R<List<BedsVO>> getBedByRoomId(Long roomId);

	List<BedsVO> queryAllFreeBeds();

	List<FlowTreeVO> getFreeBedsTreeBySex(String sex);

	List<FlowTreeVO> getFreeRoomTreeBySex(String sex);

	List<FlowTreeVO> getUseBedsTreeBySex(String sex);

	List<FlowTreeVO> getAllBedsTreeBySex(String sex);

	List<FlowTreeVO> getAllBedsTreeBySexNoInfo(String sex);

	List<FlowTreeVO> getFreeBuildingTreeBySex(String sex);

	List<FlowTreeVO> getFreeBuildingBedTreeBySex(String buildingId, String sex);

	List<ResourceTreeVO> bedApiTree(String sex);

	/**
	 * userId is passed as a String here and in saveBedsByRoom, while room and bed ids are Longs.
	 */
	boolean batchSaveBeds(String userId, RoomsVO roomsVO, Integer notOpenCount);

	List<ResourceTreeVO> bedSexTree(Long areaId, String sex, String type);

	List<ResourceTreeVO> holidayStayBedSexTree(Long areaId, String sex, String type);

	/**
	 * areaId is a Long, while the filters are Strings, as BedsMapper.getBedTree takes them.
	 */
	List<ResourceTreeVO> getBedTree(Long areaId, String sex, String bedState, String type);

	void batchEditBeds(List<Rooms> rooms, Integer count);

	int queryUseBeds(Long roomId);

	void saveBedsByRoom(Long roomsId, Integer bedNum, String userId);

    String getStudentBedNameById(Long studentId);
}
