package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.dto.RoomsDTO;
import com.drarara.basedata.entity.Rooms;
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
 * 宿舍信息表 服务类
 */
public interface IRoomsService extends BasicService<Rooms> {

	/**
	 * 宿舍信息表分页
	 *
	 * @param page
	 * @param rooms
	 * @return
	 */
	IPage<RoomsVO> selectRoomsPage(IPage<RoomsVO> page, RoomsVO rooms);

	public List<ResourceTreeVO> tree();

	public List<ResourceTreeVO> dormTree();

	/**
	 * The tree list is passed in, and the wildcard accepts a list of any TreeNode subtype.
	 */
	List<AreasAppVO> getNextLevelAreas(Long id, List<? extends TreeNode> treeNodeList);

	/**
	 * The floor id is a String here but a Long in selectRoomsByFloorId. Returns a primitive int,
	 * never null.
	 */
	int selectMaxSort(String floorId);

	/**
	 * 获取宿舍名称
	 * @param roomId
	 * @return
	 */
	String getNameById(Long roomId);

	/**
	 *根据区域ID查询宿舍信息
	 *
	 * @param areaId
	 * @param serach
	 * @return
	 */
	List<RoomsVO> selectRoomsByAreaId(Long areaId,String  serach );

	/**
	 *根据楼栋ID查询宿舍信息
	 *
	 * @param floorId
	 * @return
	 */
	List<RoomsVO> selectRoomsByFloorId(Long  floorId );

	/**
	 * 根据宿舍或床位搜索
	 *
	 * @param keyword
	 * @param searchType:0-搜索宿舍，1-搜索床位
	 * @return
	 */
	R getListByKeyword(String keyword, String searchType, String dormId);

	/**
	 * 获取可用宿舍树
	 *
	 * @param sex
	 * @return
	 */
	List<TreeNode> getUseableRooms(String sex);

	/**
	 * Takes a raw Map, so the accepted keys are not checked at compile time.
	 */
	RoomsVO getRoomInfoRoomOrBed(Map map);
	List<RoomsVO> selectRooms(RoomsVO roomsVO);

	/**
	 * Takes Long room and student ids, while setChiefBatch takes a String classId.
	 */
	R setChief(Long roomId, Long studentId);

	/**
	 * 一键设置所有宿舍室长
	 * @param classId
	 * @return
	 */
	R setChiefBatch(String classId);

	/**
	 * 取消室长
	 * 
	 * @param roomId
	 * @return
	 */
	boolean cancelRoomChief(Long roomId);

	RoomsVO getRoomByName(RoomsDTO roomsDTO);

	/**
	 * 根据楼栋ID查询宿舍树结构信息
	 *
	 * @param floorId
	 * @return
	 */
	List<ResourceTreeVO> queryRoomsTree(String floorId);

	/**
	 * 一句配置生成所有宿舍类型
	 * @return
	 */
	R generateRoomType(Boolean covered, Boolean force);

	/**
	 * 查询还未生成宿舍类型宿舍数量
	 * 
	 * @return
	 */
	R queryRoomType();

	/**
	 * 上传宿舍照片
	 *
	 * @param roomId
	 * @param photo
	 * @return
	 */
	R uploadRoomPhoto(Long roomId, String photo);

	IPage<RoomsVO> selectElectricityRoomsPage(IPage<RoomsVO> page, RoomsVO rooms);

	List<Rooms> queryRoomList();

	/**
	 * Same import shape as the other importExcel methods: a template list plus the acting
	 * BladeUser.
	 */
	boolean importExcel(List<RoomElectricityTemplate> roomList, BladeUser user);

	/**
	 * checkBedsState, batchSaveCost and queryFreeRoomsBeds all take the same ids String plus a
	 * RoomsVO. batchSaveCost also takes a privilegeCode String.
	 */
	RoomsVO checkBedsState(String ids, RoomsVO room);

	boolean batchSaveCost(String ids, RoomsVO room, String privilegeCode);

	List<RoomsVO> queryFreeRoomsBeds(String ids, RoomsVO room);

	/**
	 * 根据性别查询宿舍
	 * @param floorId   楼栋id
	 * @param value     性别维度值
	 * @param deptCode
	 * @return
	 */
	List<ResourceTreeVO> queryRoomsSexTree(Long floorId, String value,String deptCode);
}
