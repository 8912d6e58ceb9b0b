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
 * 房间管理 服务类
 */
public interface IRoomsService extends BasicService<Rooms> {

	/**
	 * 分页
	 *
	 * @param page
	 * @param rooms
	 * @return
	 */
	IPage<RoomsVO> selectRoomsPage(IPage<RoomsVO> page, RoomsVO rooms);

	/**
	 * Takes no arguments, like dormTree below.
	 */
	List<ResourceTreeVO> tree();

	List<ResourceTreeVO> dormTree();

	/**
	 * 获取区域Id下一级区域 适用于小程序页面查看
	 *
	 * @param ancestors
	 * @param areasList
	 * @return
	 */
	List<AreasAppVO> getNextLevelAreas(Long ancestors, List<? extends TreeNode> areasList);

	/**
	 * 获取区域下最大排序
	 *
	 * @param floorId
	 * @return
	 */
	int selectMaxSort(String floorId);


	/**
	 * The parameter is a room id named preRoom.
	 */
	String getNameById(Long preRoom);


	/**
	 * 拿到比当前楼栋小的所有楼栋的寝室
	 *
	 * @param xqId
	 * @return
	 */
	List<RoomsVO> selectByAreaId(Long xqId);

	/**
	 * 根据楼栋Id和性别查下面所有寝室
	 *
	 * @param floorId
	 * @param sex
	 * @return
	 */
	List<RoomsVO> selectRoomsByAreaId(Long floorId, String sex);

	/**
	 * Filters by floor id only, without the sex filter of selectRoomsByAreaId.
	 */
	List<RoomsVO> selectRoomsByFloorId(Long floorId);

	/**
	 * 楼栋树（只有男楼层）
	 *
	 * @param keyword
	 * @param type
	 * @return
	 */
	R getListByKeyword(String keyword, String type, String sex);

	/**
	 * 获得可用的房间树
	 *
	 * @param campusId
	 * @return
	 */
	List<TreeNode> getUseableRooms(String campusId);


	/**
	 * Takes a raw Map, so keys and value types are not checked at compile time.
	 */
	RoomsVO getRoomInfoRoomOrBed(Map params);

	/**
	 * Filters come from the VO with no paging.
	 */
	List<RoomsVO> selectRooms(RoomsVO rooms);

	/**
	 * Returns a raw R, so callers cast the payload.
	 */
	R setChief(Long roomId, Long userId);

	/**
	 * Room ids come as one String, not a list.
	 */
	R setChiefBatch(String roomIds);

	/**
	 * 取消寝室长
	 *
	 * @param roomId
	 * @return
	 */
	boolean cancelRoomChief(Long roomId);

	RoomsVO getRoomByName(RoomsDTO roomDTO);

	/**
	 * The sex is a String here.
	 */
	List<ResourceTreeVO> queryRoomsTree(String sex);

	/**
	 * Both flags are boxed Booleans, so a null argument throws on unboxing.
	 */
	R generateRoomType(Boolean setRoomType, Boolean setSex);

	/**
	 * 获取房间型号名称
	 *
	 * @return
	 */
	R queryRoomType();

	/**
	 * 寝室照片上传（后台）
	 *
	 * @param roomId           寝室id
	 * @param roomPhotoAddr    已上传照片url
	 * @return
	 */
	R uploadRoomPhoto(Long roomId, String roomPhotoAddr);

	/**
	 * @param page
	 * @param rooms 查询条件实体类
	 * @return
	 */
	IPage<RoomsVO> selectElectricityRoomsPage(IPage<RoomsVO> page, RoomsVO rooms);


	/**
	 * Same parameter and return types as selectElectricityRoomsPage.
	 */
	IPage<RoomsVO> getElectricityRoomList(IPage<RoomsVO> page, RoomsVO roomsVO);

	List<Rooms> queryRoomList();


	/**
	 * The argument order is templates then user, as in the other importExcel methods.
	 */
	boolean importExcel(List<RoomElectricityTemplate> templates, BladeUser user);

	/**
	 * The operator comes first, as in batchSaveCost and queryFreeRoomsBeds.
	 */
	RoomsVO checkBedsState(String operator, RoomsVO rooms);

	boolean batchSaveCost(String operator,RoomsVO rooms,String update);

	List<RoomsVO> queryFreeRoomsBeds(String operator, RoomsVO roomsVO);

	/**
	 * The argument order matches IFloorsService.queryFloorsSexTree.
	 */
	List<ResourceTreeVO> queryRoomsSexTree(Long areaId, String sex, String type, String sql);

	/**
	 * 根据条件获取房间树专用于APP区域选择
	 * @param areaId
	 * @param sex
	 * @param bedState
	 * @param type
	 * @return
	 */
	List<ResourceTreeVO> getRoomsTree(Long areaId, String sex, String bedState, String type,String sql);


	//根据房间id获取学生信息
	List<StudentCache> listStudentCacheByRoom(Long roomId);

	/***
	 * 批量修改房间
	 * @param roomIds
	 * @param rooms
	 * @param roomsVO
	 * @return
	 */
	boolean batchEditRooms(List<Long> roomIds,List<Rooms> rooms,RoomsVO roomsVO);


	/**
	 * Takes the same arguments as queryRooms: a List of Long room ids plus the VO filter.
	 */
	List<Rooms> queryFreeRooms(List<Long> rooms,RoomsVO roomsVO);

	List<Rooms> queryRooms(List<Long> rooms,RoomsVO roomsVO);


	/**
	 * The page argument carries the page number and size, and the VO supplies the filter values.
	 */
	IPage<RoomsVO> getRoomUseReport(IPage<RoomsVO> page, RoomsVO roomsVO);

	/**
	 * Room ids are Strings and the bed count is a boxed Integer.
	 */
	Integer queryBedsByRooms(List<String> ids);
}
