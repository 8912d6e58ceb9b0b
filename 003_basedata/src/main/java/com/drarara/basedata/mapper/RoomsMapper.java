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
 * 房间表 Mapper 接口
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

	/**
	 * 查询最大的sort
	 */
	int selectMaxSort(@Param("tenantId") String tenantId);

	/**
	 * 根据区域id查询宿舍
	 * @param areaId
	 * @return
	 */
	List<RoomsVO> selectByAreaId(Long areaId);

	/**
	 * 根据楼层areaid查询宿舍
	 */
	List<RoomsVO> selectRoomsByAreaId(@Param("query") RoomsVO roomsVO);

	/**
	 * 根据楼层id查询宿舍
	 */
	List<RoomsVO> selectRoomsByFloorId(@Param("floorId") Long floorId);

	/**
	 * 根据楼栋楼层id获取对应空闲床位房间
	 *
	 * @param queryParams
	 * @return
	 */
	List<TreeNode> getUseableRooms(@Param("query") Map queryParams);

	/**
	 * 根据床位id，调整过床位返回房间及床位信息
	 *
	 * @param queryParams
	 * @return
	 */
	RoomsVO getRoomInfoRoomOrBed(@Param("query") Map queryParams);

	/**
	 * getRoom
	 *
	 * @param roomsVO
	 * @return
	 */
	List<RoomsVO> selectRooms(@Param("query") RoomsVO roomsVO);

	/**
	 * 根据房间名称和楼层id返回房间
	 */
	List<RoomsVO> getListByKeyword(@Param("query") Map queryParams);

	/**
	 * 根据房间名称和楼层id返回房间信息
	 */
	List<RoomsVO> getRoomByName(@Param("query") Map queryParams);

	/**
	 * 获取宿舍楼完整路径名称+/+宿舍名称
	 *
	 * @return
	 */
	String getRoomFullName(@Param("roomId") Long roomId);

	/***
	 *宿舍权限
	 * @param tenantId
	 * @return
	 */
	List<Rooms> queryRoomsTreeList(String tenantId);

	/***
	 * 查询宿舍类型
	 * @return
	 */
	List<RoomsPicVO> queryRoomsType();

	/**
	 * 查询电控宿舍-表格树懒加载
	 *
	 * @param page
	 * @param roomsVO
	 * @return
	 */
	List<RoomsVO> selectElectricityRoomsPage(IPage<RoomsVO> page, @Param("query") RoomsVO roomsVO);

	/**
	 * 查询电控宿舍-普通列表
	 *
	 * @param page
	 * @param roomsVO
	 * @return
	 */
	List<RoomsVO> getElectricityRoomList(IPage<RoomsVO> page, @Param("query") RoomsVO roomsVO);

	/**
	 * 宿舍管理员可维护数据范围包含的房间
	 *
	 * @param
	 * @return
	 */
	List<Rooms> queryRoomList();

	/**
	 * 宿舍管理---获取此人的管理区域（id, name, areaType）
	 *
	 * @return
	 */
	public List<Map<String, String>> getRoleBuildings(Long roleId);

	/**
	 * @Description:根据房间id集合判断状态bedStatus是否存在已配置
	 */
	List<RoomsVO> checkBedsState(List<Long> ids,@Param("query") RoomsVO query);

	/**
	 * @Description:分配查询空闲房间
	 */
	List<Rooms> queryFreeRooms(List<Long> examineeRoomlist, @Param("query") RoomsVO rooms);

	/**
	 * @Description:调宿：查询空闲和占用房间
	 */
	List<Rooms> queryRooms(List<Long> examineeRoomlist, @Param("query") RoomsVO rooms);

	/**
	 * @Description:新生入学:房间和宿舍回显
	 */
	List<RoomsVO> queryFreeRoomsBeds(List<Long> examineeRoomlist, @Param("query") RoomsVO rooms);

	/**
	 * @Description:查所有房间树
	 */
	List<Rooms> queryRoomTree();

	/**
	 * @Description:根据楼栋查询下面房间
	 */
	List<Rooms> queryRoomTreeList(Long areaId);

	/**
	 * 按性别和名称查询房间树
	 * @return
	 */
	List<RoomsVO> queryRoomsSexTreeList(Long areaId, String sex, String name);

	/**
	 * @Description:根据楼栋和楼层获取楼层（调宿、查询）
	 */
	List<RoomsVO> getRoomsTreeList(Long areaId, String floorId, String sex, String name);

	/**
	 * @Description:判断是否重名
	 * @return
	 */
	int getAreaCountName(Long areaId, String name);

	/**
	 * 查询寝室下面的学生缓存
	 * @param roomId
	 * @return
	 */
	List<StudentCache> listStudentCacheByRoomId(@Param("roomId") Long roomId);

	/**
	 * @Description:查所有房间
	 */
	List<Rooms> queryAllEditRooms(List<Long> roomsList, RoomsVO roomsVo);

	/**
	 * @Description:宿舍使用情况表
	 */
	List<RoomsVO> getRoomUseReport(IPage page, @Param("query") RoomsVO roomsVO);

	/***
	 * 根据房间查看床位数
	 * @param ids
	 * @return
	 */
	Integer queryBedsByRooms(List<String> ids);
}
