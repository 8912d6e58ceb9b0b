/*
 * Defines the service contract for dorm rooms on top of BasicService<Rooms>. It offers paged and
 * filtered room queries, room trees by campus or by area, sex and building, and room-chief
 * assignment. It also covers cost and electricity settings, batch edits and Excel import. Many
 * operations return the raw R wrapper, so their payload type is fixed only by the implementation.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.RoomsDTO;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.template.RoomElectricityTemplate;
import com.drarara.basedata.vo.AreasAppVO;
import com.drarara.basedata.vo.ResourceTreeVO;
import com.drarara.basedata.vo.RoomsVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;

/**
 * rooms 服务类
 */
public interface IRoomsService extends BasicService<Rooms> {

	IPage<RoomsVO> selectRoomsPage(IPage<RoomsVO> page, RoomsVO rooms);

	List<ResourceTreeVO> tree();

	List<ResourceTreeVO> dormTree();



	/**
	 * Same signature as the area service's getNextLevelAreas: the areas to search come from the
	 * caller.
	 */
	List<AreasAppVO> getNextLevelAreas(Long areasId, List<? extends TreeNode> areas);
    /**
     * The sort argument arrives as a String although the result is an int.
     */
    int selectMaxSort(String sort);

	String getNameById(Long roomId);

	List<RoomsVO> selectByAreaId(Long areaId);

	List<RoomsVO> selectRoomsByAreaId(Long areaId, String sex);

	List<RoomsVO> selectRoomsByFloorId(Long areaId);

	/**
	 * isSelect is passed as a String, not a Boolean, alongside the keyword and campus id.
	 */
	R getListByKeyword(String keyword,String campusId,String isSelect);

	List<TreeNode> getUseableRooms(String campusId);

	RoomsVO getRoomInfoRoomOrBed(Map param);

	List<RoomsVO> selectRooms(RoomsVO roomsVO);
	/**
	 * setChief assigns by bed and room, while setChiefBatch takes only a user id string; both
	 * return R, and cancelRoomChief reports a plain boolean.
	 */
	R setChief(Long bedsId,Long roomId);

	R setChiefBatch(String userId);

	boolean cancelRoomChief(Long roomId);

	RoomsVO getRoomByName(RoomsDTO name);
	/**
	 * 宿舍区域树查询注册相关区域
	 * @return
	 */
	List<ResourceTreeVO> queryRoomsTree(String campusId);

	/**
	 * The two Boolean flags are boxed, so callers can pass null for either.
	 */
	R generateRoomType(Boolean coverRoomType, Boolean coverRoomNumType);

	R queryRoomType();

	R uploadRoomPhoto(Long id, String multipartFile);

	IPage<RoomsVO> selectElectricityRoomsPage(IPage<RoomsVO> page, RoomsVO rooms);

	IPage<RoomsVO> getElectricityRoomList(IPage<RoomsVO> page, RoomsVO rooms);

	List<Rooms> queryRoomList();

	/**
	 * Import takes rows already parsed into RoomElectricityTemplate plus the acting user.
	 */
	boolean importExcel(List<RoomElectricityTemplate> roomElectricityTemplates, BladeUser user);

	RoomsVO checkBedsState(String id, RoomsVO roomsVO);

	/**
	 * 费用批量设置
	 * @param costType 费用类型
	 * @param params 参数
	 * @param roomIds 房间ids
	 * @return boolean
	 */
	boolean batchSaveCost(String costType, RoomsVO params, String roomIds);

	List<RoomsVO> queryFreeRoomsBeds(String freeBed,RoomsVO roomsVO);

	List<ResourceTreeVO> queryRoomsSexTree(Long areasId,String sex,String buildingId);

    List<StudentCache> listStudentCacheByRoom(Long roomId);

	/**
	 * 宿舍批量修改
	 * @param roomNos 宿舍号列表
	 * @param roomDtoList 宿舍列表
	 * @param param 参数，包括状态修改等
	 * @return
	 */
	boolean batchEditRooms(List<Long> roomNos, List<Rooms> roomDtoList, RoomsVO param);

	/**
	 * Both room filters take an id list together with a RoomsVO of conditions and return Rooms
	 * entities.
	 */
	List<Rooms> queryFreeRooms(List<Long> roomIds, RoomsVO roomsVO);


	List<Rooms> queryRooms(List<Long> roomIds, RoomsVO r);

	IPage<RoomsVO> getRoomUseReport(IPage<RoomsVO> page,RoomsVO bedsVO);

	/**
	 * Takes room ids as strings and returns an Integer rather than bed records.
	 */
	Integer queryBedsByRooms(List<String> roomIds);
}
