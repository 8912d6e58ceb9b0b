/*
 * Declares database access for Rooms records on top of BaseMapper's CRUD, covering room lookups,
 * tree nodes, usage and electricity pages, and the students living in a room. selectRoomsPage
 * carries a @DataAuth data scope of type ROOM_MANAGER, and methods taking an IPage are paginated
 * by MyBatis-Plus. Where only some parameters carry @Param, MyBatis names the rest by declared
 * name or position, and the statement must use those names.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.vo.RoomsPicVO;
import com.drarara.basedata.vo.RoomsVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.datascope.annotation.DataAuth;
import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.tool.node.TreeNode;

/**
 * 房间 Mapper 接口
 *
 */
public interface RoomsMapper extends BaseMapper<Rooms> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param rooms
	 * @return
	 */
	@DataAuth(type = DataScopeEnum.ROOM_MANAGER)
	List<RoomsVO> selectRoomsPage(IPage page, @Param("query") RoomsVO rooms);


	int selectMaxSort(@Param("tenantId") String tenantId);

	List<RoomsVO> selectByAreaId(Long id);

	List<RoomsVO> selectRoomsByAreaId(@Param("query") RoomsVO rooms);

	List<RoomsVO> selectRoomsByFloorId(@Param("floorId") Long floorId);

	/**
	 * The Map is bound as query; matching rooms come back as TreeNode objects.
	 */
	List<TreeNode> getUseableRooms(@Param("query") Map map);

	/**
	 * The single RoomsVO result means MyBatis fails if more than one row matches.
	 */
	RoomsVO getRoomInfoRoomOrBed(@Param("query") Map map);

	List<RoomsVO> selectRooms(@Param("query") RoomsVO query);

	List<RoomsVO> getListByKeyword(@Param("query") Map map);

	List<RoomsVO> getRoomByName(@Param("query") Map map);

	String getRoomFullName(@Param("roomId") Long roomId);

	List<Rooms> queryRoomsTreeList(String tenantId);

	List<RoomsPicVO> queryRoomsType();

	List<RoomsVO> selectElectricityRoomsPage(IPage<RoomsVO> page, @Param("query") RoomsVO query);

	List<RoomsVO> getElectricityRoomList(IPage<RoomsVO> page, @Param("query") RoomsVO query);

	List<Rooms> queryRoomList();

	List<Map<String, String>> getRoleBuildings(Long roleId);

	List<RoomsVO> checkBedsState(List<Long> buildings,@Param("query") RoomsVO query);

	/**
	 * The List parameter is named roomId and the RoomsVO roomIds, the reverse of what each holds;
	 * the statement uses the names as written.
	 */
	List<Rooms> queryFreeRooms(List<Long> roomId,@Param("query") RoomsVO roomIds);

	List<Rooms> queryRooms(List<Long> roomId,@Param("query") RoomsVO roomIds);

	List<RoomsVO> queryFreeRoomsBeds(List<Long> roomId,@Param("query") RoomsVO roomIds);

	List<Rooms> queryRoomTree();

	List<Rooms> queryRoomTreeList(Long roomId);

	List<RoomsVO> queryRoomsSexTreeList(Long roomId,String sex);

    int getAreaCountName(Long areaId, String roomName);

	/**
	 * Returns StudentCache entries for one room, with the id bound as roomId.
	 */
	List<StudentCache> listStudentCacheByRoomId(@Param(value = "roomId") Long roomId);


	List<Rooms> queryAllEditRooms(List<Long> roomId, RoomsVO rooms);

	List<RoomsVO> getRoomUseReport(IPage page,@Param("query") RoomsVO query);

    /**
     * Takes a list of string ids and returns a single Integer count.
     */
    Integer queryBedsByRooms(List<String> ids);
}
