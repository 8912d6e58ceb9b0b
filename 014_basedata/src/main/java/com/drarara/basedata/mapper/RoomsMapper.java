package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.vo.RoomsPicVO;
import com.drarara.basedata.vo.RoomsVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.tool.node.TreeNode;

/**
 * 房间表 Mapper 接口
 *
 */
public interface RoomsMapper extends BaseMapper<Rooms> {

	/**
	 * 分页查询
	 * @param page
	 * @param query
	 * @return
	 */
	List<RoomsVO> selectRoomsPage(IPage page, @Param("query") RoomsVO query);
	/**
	 * 查询最大排序
	 * @param tenantId
	 * @return
	 */
	int selectMaxSort(@Param("tenantId")String tenantId);
	/**
	 * 根据校区Id获取宿舍
	 * @param query
	 * @return
	 */
	List<RoomsVO> selectRoomsByAreaId(@Param("query")RoomsVO query);

	/**
	 * 根据楼层Id获取宿舍
	 * @param floorId
	 * @return
	 */

	List<RoomsVO> selectRoomsByFloorId(@Param("floorId")Long floorId);

	/**
	 * 根据楼层获取宿舍列表树
	 * @param query 条件
	 * @return List<TreeNode> 宿舍列表树
	 */
	List<TreeNode> getUseableRooms(@Param("query")Map query);

	/**
	 * 根据条件查询宿舍或者床铺信息
	 * @param query{
	 * 	   keyword 关键词
	 *     type 不能为空 0:宿舍 1:床铺
	 *     num 查询数量，不能为空
	 *     module 园区和楼栋 不能为空
	 * }
	 * @return
	 */
	RoomsVO getRoomInfoRoomOrBed(@Param("query") Map query);

	/**
	 * 根据楼栋获取所有房间
	 * @param query
	 * @return
	 */
	List<RoomsVO> selectRooms(@Param("query") RoomsVO query);

	/**
	 * The raw, untyped Map binds as query, so the statement reads its entries as query.key. The
	 * compiler checks no key name or value type. A key the statement reads but the caller leaves
	 * out binds as null rather than failing. Because the Map is raw, any value type can be put in,
	 * and a mismatch only shows when the statement runs. With no IPage argument, every matching
	 * room is returned in a single list. Callers building the Map must use the exact key spellings
	 * the statement expects.
	 */
	List<RoomsVO> getListByKeyword(@Param("query") Map query);

	/**
	 * 获取宿舍列表
	 * @param query{  buildingId 楼栋Id
	 *     			  floorId 楼层Id
	 * 				  sex 性别（0女1男）
	 * 				  isUsed 是否可用状态
	 * 				  num 每层床位数
	 * }
	 * @return
	 */
	List<RoomsVO> getRoomByName(@Param("query") Map query);

	/**
	 * 获取房间详细名称
	 * @param roomId
	 * @return
	 */
	String getRoomFullName(@Param("roomId")Long roomId);

	/**
	 * 宿舍树
	 *
	 * @param tenantId
	 * @return
	 */
	List<Rooms> queryRoomsTreeList(String tenantId);

	/**
	 * 获取所有用电 宿舍树
	 * @return
	 */
	List<RoomsPicVO> queryRoomsType();

	/**
	 * 分页查询  用电
	 * @param roomsVO
	 * @param query
	 * @return
	 */
	List<RoomsVO> selectElectricityRoomsPage(IPage<RoomsVO> roomsVO, @Param("query") RoomsVO query);

	/**
	 * 根据当前登录人员查询宿舍列表，如果登录人员是宿管，则查出所在楼栋所有房间，如果不是，查询为空
	 * @return 宿舍列表
	 */
	List<Rooms> queryRoomList();

	/**
	 * 根据当前用户roleId获取园区或者楼栋信息
	 * @param userId
	 * @return
	 */
	List<Map<String, String>> getRoleBuildings(Long userId);

	/**
	 * 批量返回宿舍及其床位信息
	 * @param roomIds
	 * @param query
	 * @return
	 */
	List<RoomsVO> checkBedsState(List<Long> roomIds, @Param("query") RoomsVO query);

	/**
	 * 查询可用宿舍
	 * @param list
	 * @param query
	 * @return List<Rooms> 可用宿舍Rooms列表
	 */
	List<Rooms> queryFreeRooms(List<Long> list, @Param("query") RoomsVO query);

	/**
	 * 返回有空床的宿舍
	 * @param roomIds 宿舍ids
	 * @param query 查询条件
	 * @return 空床宿舍
	 */
	List<RoomsVO> queryFreeRoomsBeds(List<Long> roomIds, @Param("query") RoomsVO query);

	/**
	 * 得到当前用户的楼栋和楼层还有宿舍
	 * @return
	 */
	List<Rooms> queryRoomTree();

	/**
	 * 区域树
	 *
	 * @param areaId
	 * @return
	 */
	List<RoomsVO> queryRoomsSexTreeList(Long areaId,String sex);

	/**
	 * 获取辖区总数
	 * @param id
	 * @param areaName
	 * @return
	 */
	int getAreaCountName(Long id, String areaName);
}
