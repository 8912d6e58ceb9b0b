/*
 * Declares the database operations for Rooms rows on top of BaseMapper's generic CRUD, and each
 * method maps by name to a statement in the mapper XML. The paged room query carries a SpringBlade
 * data-scope annotation, so its SQL is narrowed to what the current user may see under the
 * ROOM_MANAGER rule. Several queries take a raw Map or a RoomsVO as filters, which the SQL reads
 * under the query prefix.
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

	/**
	 * Primitive int return: if the statement yields null, MyBatis throws a binding error instead
	 * of returning 0.
	 */
	int selectMaxSort(@Param("tenantId") String tenantId);

	List<RoomsVO> selectByAreaId(Long areaId);

	List<RoomsVO> selectRoomsByAreaId(@Param("query") RoomsVO rooms);

	List<RoomsVO> selectRoomsByFloorId(@Param("floorId") Long floorId);

	/**
	 * 获取层下的可用房间
	 *
	 * @param query
	 * @return
	 */
	List<TreeNode> getUseableRooms(@Param("query") Map query);

	/**
	 * 根据房间id查询详情
	 * @param query
	 * @return
	 */
	RoomsVO getRoomInfoRoomOrBed(@Param("query") Map query);

	/**
	 * 获取房间信息
	 * @param query
	 * @return
	 */
	List<RoomsVO> selectRooms(@Param("query") RoomsVO query);

    List<RoomsVO> getListByKeyword(@Param("query") Map query);

	List<RoomsVO> getRoomByName(@Param("query") Map query);

	String getRoomFullName(@Param("roomId") Long roomId);

	List<Rooms> queryRoomsTreeList(String tenantId);

	List<RoomsPicVO> queryRoomsType();

	List<RoomsVO> selectElectricityRoomsPage(IPage<RoomsVO> page,@Param("query") RoomsVO rooms);

    List<RoomsVO> getElectricityRoomList(IPage<RoomsVO> page, @Param("query") RoomsVO rooms);

    List<Rooms> queryRoomList();

    List<Map<String,String>> getRoleBuildings(Long roleId);

    List<RoomsVO> checkBedsState(List<Long> ids, @Param("query") RoomsVO floor);

    List<Rooms> queryFreeRooms(List<Long> ids, @Param("query") RoomsVO floor);

    List<Rooms> queryRooms(List<Long> ids, @Param("query") RoomsVO floor);

    List<RoomsVO> queryFreeRoomsBeds(List<Long> ids,@Param("query") RoomsVO floor);

    List<Rooms> queryRoomTree();

    /**
     * 查询楼层下的房间
     * @param areaId
     * @return
     */
    List<Rooms> queryRoomTreeList(Long areaId);

    List<RoomsVO> queryRoomsSexTreeList(Long areaId, String sex, String s);

    List<RoomsVO> getRoomsTreeList(Long areaId, String sex, String roomUsefulType, String s);

    int getAreaCountName(Long areaId, String name);

    List<StudentCache> listStudentCacheByRoomId(@Param("roomId") Long roomId);

    /**
     * Neither argument is annotated, so both are reachable only by positional names such as param1
     * and param2.
     */
    List<Rooms> queryAllEditRooms(List<Long> ids, RoomsVO query);

    List<RoomsVO> getRoomUseReport(IPage page, @Param("query") RoomsVO rooms);


    /**
     * Boxed Integer, so a null result from the statement is passed back as null rather than
     * failing.
     */
    Integer queryBedsByRooms(List<String> roomIds);

    /**
     * 根据房间id获取房间详情
     *
     * @param areaId
     * @return
     */
    RoomsVO selectRoomInfo(String areaId);
}
