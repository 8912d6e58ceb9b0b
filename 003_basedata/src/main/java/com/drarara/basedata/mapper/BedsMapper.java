package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.vo.BedsVO;
import com.drarara.basedata.vo.FlowTreeVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.datascope.annotation.DataAuth;
import org.springblade.core.datascope.enums.DataScopeEnum;

/**
 * 床位表 Mapper 接口
 *
 */
public interface BedsMapper extends BaseMapper<Beds> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param beds
	 * @return
	 */
	@DataAuth(type = DataScopeEnum.ROOM_MANAGER)
	List<BedsVO> selectBedsPage(IPage page, @Param("query") BedsVO beds);

	/**
	 * 根据房间id获取对应房间床位，获取空闲床位
	 *
	 * @param queryMap
	 * @return
	 */
	List<Beds> getUseableBeds(@Param("query") Map queryMap);

	/**
	 * getBeds
	 *
	 * @param beds
	 * @return
	 */
	List<BedsVO> selectBeds(@Param("query") BedsVO beds);
	/**
	 *  根据床位名称和楼层id查询床位
	 *
	 * @return
	 */
	List<BedsVO> getBedByName(@Param("query") Map queryMap);


	/**
	 *  根据房间id查询床位
	 *
	 * @return
	 */
	List<BedsVO> getBedByRoomId(Long roomId);


	/**
	 * 楼栋列表树，按该用户维护范围内
	 *
	 * @param tenantId
	 * @return
	 */
	List<BedsVO> queryBedTree(String tenantId);


	/**
	 * 分配床位，只能分配空闲的(床
	 * 位状态为空)
	 *
	 * @param
	 * @return
	 */
	List<BedsVO> queryAllFreeBeds();

	/**
	 * 根据性别和空闲床位数查询树
	 * 包含床位及房间id
	 *
	 * @param sex
	 * @return
	 */
	List<FlowTreeVO> getFreeBedsTreeBySex(String sex);

	/**
	 * 查询已分配的床位tree
	 *
	 * @param sex
	 * @return
	 */
	List<FlowTreeVO> getUseBedsTreeBySex(String sex);

	/***
	 * 查询所有的床位
	 * @param sex
	 * @return
	 */
	List<FlowTreeVO> getAllBedsTreeBySex(String sex);

	/**
	 * 查询有空床位的楼栋树
	 *
	 * @param sex
	 * @return
	 */
	List<FlowTreeVO> getFreeBuildingTreeBySex(String sex);

	/***
	 * 查询该楼有空床位的床位树
	 * @param sex
	 * @param areaId
	 * @return
	 */
	List<FlowTreeVO> getFreeBuildingBedTreeBySex(String sex, String areaId);


	/**
	 * 学生床位树
	 *
	 * @param
	 * @return
	 */
	List<BedsVO> queryBedsTree();
	/**
	 * 学生床位树
	 *
	 * @param sex
	 * @param buildingId
	 * @param keyword
	 * @return
	 */
	List<BedsVO> queryBedSexTree(Long buildingId, String sex, String keyword);



	/**
	 * 微服务-宿舍床位选择树
	 *
	 * @param buildingId
	 * @param sex
	 * @param keyword
	 * @param roomName
	 * @return
	 */
	List<BedsVO> getBedTree(Long buildingId, String sex, String keyword, String roomName);

	/***
	 *根据房间id查询已用床位数
	 */
	int queryUseBeds(Long roomId);


	/**
	 * 根据房间Id和床位号查询空床位
	 * @param roomId
	 * @param bedName
	 * @return
	 */
	Beds getBedByRoomIdAndBedName(Long roomId, String bedName);

	/**
	 * 分配床位查询有空床位的房间
	 * @param sex
	 * @return
	 */
	List<FlowTreeVO> getFreeRoomsTreeBySex(String sex);
}
