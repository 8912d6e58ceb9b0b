/*
 * Declares the service contract for Rooms on top of BasicService. It covers room paging and
 * listing by area, by floor or by any RoomsVO condition; ResourceTreeVO trees of areas and rooms;
 * chief assignment; room type generation and lookup; photo upload; import of
 * RoomElectricityTemplate rows; and batch updates of cost and room sex. Many write operations
 * return the springblade R wrapper instead of a boolean, so their outcome has to be read from that
 * object.
 */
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
 * 服务类
 *
 */
public interface IRoomsService extends BasicService<Rooms> {

	IPage<RoomsVO> selectRoomsPage(IPage<RoomsVO> page, RoomsVO rooms);

	List<ResourceTreeVO> tree();

	/**
	 * 宿舍区域树
	 */

	List<ResourceTreeVO> dormTree();

	/**
	 * 根据父节点获取其子节点的下一级
	 */
	List<AreasAppVO> getNextLevelAreas(Long parentId, List<? extends TreeNode> list);

	/**
	 * 查询区域下房间的最大排序值
	 */
	int selectMaxSort(String areaId);

	/**
	 * Maps one room id to a single name string.
	 */
	String getNameById(Long roomId);



	/**
	 * @param areaId 区域id
	 * @return 查询指定区域下的所有房间
	 */
	List<RoomsVO> selectRoomsByAreaId(Long areaId, String areaType);

	/**
	 * @param areaId 楼层id
	 * @return 查询指定楼层下的所有房间
	 */
	List<RoomsVO> selectRoomsByFloorId(Long areaId);

	List<TreeNode> getUseableRooms(String areaId);

	/**
	 * Takes a raw Map of parameters, so the keys it expects are set by the implementation and not
	 * by this signature.
	 */
	RoomsVO getRoomInfoRoomOrBed(Map param);

	/**
	 * @param rooms 房间查询条件
	 * @return 查询指定条件下的所有房间
	 */
	List<RoomsVO> selectRooms(RoomsVO rooms);


	/**
	 * Assigns the person given by chiefId as chief of the given room, and returns the outcome
	 * wrapped in R.
	 */
	R setChief(Long chiefId, Long roomId);


	/**
	 * Batch form of setChief whose whole input is one string named deptJsons instead of typed ids.
	 */
	R setChiefBatch(String deptJsons);


	/**
	 * Counterpart of setChief that needs only the room id and reports a boolean instead of R.
	 */
	boolean cancelRoomChief(Long roomId);

	RoomsVO getRoomByName(RoomsDTO roomsDTO);

	List<ResourceTreeVO> queryRoomsTree(String areaId);


	/**
	 *@Description: 自动生成房间性质
	 *@Param: [generate, specific]
	 *@return: org.springblade.core.tool.api.R
	 */
	R generateRoomType(Boolean generate,Boolean specific);

	/**
	 *@Description: 查询房间性质
	 *@return: org.springblade.core.tool.api.R
	 */
	R queryRoomType();

	R uploadRoomPhoto(Long id, String photo);

    R getListByKeyword(String keyword, String areaId, String areaName);


	IPage<RoomsVO> selectElectricityRoomsPage(IPage<RoomsVO> page, RoomsVO roomsVO);


	List<Rooms> queryRoomList();

	boolean importExcel(List<RoomElectricityTemplate> data, BladeUser user);

    List<RoomsVO> listRooms(RoomsVO roomsVO);

	/**
	 * 校验空床的结果集
	 */
	RoomsVO checkBedsState(String ids,RoomsVO roomsVO);
	/**
	 * 批量修改房间费用
	 */
	boolean batchSaveCost(String roomIds, RoomsVO roomsVO, String oldDormCost);

    /**
     * Sets the room sex for the rooms given by the id string, with the RoomsVO passed alongside.
     */
    boolean batchSaveRoomsSex(String id, RoomsVO rooms, String roomsSex);

	/**
	 * 查询有空闲床位的房间
	 */
	List<RoomsVO> queryFreeRoomsBeds(String ids,RoomsVO roomsVO);

	/**
	 * Builds a ResourceTreeVO tree under one area, filtered by the sexId and roomSex strings.
	 */
	List<ResourceTreeVO> queryRoomsSexTree(Long areaId,String sexId,String roomSex);

}
