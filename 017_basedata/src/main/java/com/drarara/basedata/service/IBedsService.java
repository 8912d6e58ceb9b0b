/*
 * Defines the service contract for beds, built on BasicService<Beds> for generic persistence. It
 * offers paged and filtered bed queries, and trees of free, used or all beds split by sex for an
 * area or building. It also covers batch creation and editing of beds for rooms. Some operations
 * return R so that a status travels with the payload.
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
 * beds 服务类
 */
public interface IBedsService extends BasicService<Beds> {

	IPage<BedsVO> selectBedsPage(IPage<BedsVO> page, BedsVO beds);


	String getNameById(Long bedId);

	/**
	 * isAll is a boxed Boolean, so callers can pass null as well as true or false.
	 */
	List<BedsVO> getBedsByRoomId(String roomId, Boolean isAll);

	/**
	 * The result comes wrapped in R<Boolean>, so callers read the outcome from the response rather
	 * than a bare boolean.
	 */
	R<Boolean> changeState(Long bedId ,String state);

	List<ResourceTreeVO> tree();

	List<ResourceTreeVO> bedTree(String campusId);
	List<BedsVO> selectBeds(BedsVO bedsVO);

	BedsVO getBedByName(BedsDTO bedName);

	R<List<BedsVO>> getBedByRoomId(Long roomId);
	/**
	 * 未分配房间的床位查询
	 *
	 */
	List<BedsVO> queryAllFreeBeds();
	/**
	 * The three area trees below share one signature and differ in which beds they cover: free, in
	 * use, or all.
	 */
	List<FlowTreeVO> getFreeBedsTreeBySex(String areaId);

	List<FlowTreeVO> getUseBedsTreeBySex(String areaId);

	List<FlowTreeVO> getAllBedsTreeBySex(String areaId);

	List<FlowTreeVO> getFreeBuildingTreeBySex(String sex);

	List<FlowTreeVO> getFreeBuildingBedTreeBySex(String sex, String buildingId);

	List<ResourceTreeVO> bedApiTree(String campusId);

	boolean batchSaveBeds(String token,RoomsVO roomsVO, Integer areaId);

	List<ResourceTreeVO> bedSexTree(Long areaId,String sex,String buildingId);

	void batchEditBeds(List<Rooms> roomsVOS, Integer token);

	int queryUseBeds(Long token);

	/**
	 * Takes a room id, a bed count and a prefix string; bedNums is a boxed Integer and may be
	 * null.
	 */
	void saveBedsByRoom(Long id, Integer bedNums, String bedPrefixNo);
}
