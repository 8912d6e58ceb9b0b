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
 * 床位信息Mapper接口
 *
 *
 */
public interface BedsMapper extends BaseMapper<Beds> {


	/**
	 * 宿舍管理员查询床位列表
	 * @param bedsVO
	 * @return
	 */
	@DataAuth(type = DataScopeEnum.ROOM_MANAGER)
	List<BedsVO> selectBedsPage(IPage page, @Param("query") BedsVO bedsVO);

	/**
	 * 查询可用床位
	 *
	 * @param query
	 * @return
	 */
	List<Beds> getUseableBeds(@Param("query") Map query);

	/**
	 * 查询床位
	 * @param bedsVO
	 * @return
	 */
	List<BedsVO> selectBeds(@Param("query") BedsVO bedsVO);

	/**
	 * 根据床位名查找床位
	 *
	 * @param query
	 * @return
	 */
	List<BedsVO> getBedByName(@Param("query") Map query);

	/**
	 * 根据房间id查询床位
	 * @param roomId
	 * @return
	 */
	List<BedsVO> getBedByRoomId(Long roomId);

    /**
     * 根据租户id查询床位树
     *
     * @param tenantId
     * @return
     */
    List<BedsVO> queryBedTree(String tenantId);

	/**
	 * 查询所有空闲的床位
	 *
	 * @return
	 */
	List<BedsVO> queryAllFreeBeds();

	/**
	 * 根据性别获取空闲床位
	 * 
	 * @param sex
	 */
	List<FlowTreeVO> getFreeBedsTreeBySex(String sex);

	/**
	 * 根据性别获取已占用床位
	 * @param sex
	 */
	List<FlowTreeVO> getUseBedsTreeBySex(String sex);

	/**
	 * 根据性别获取所有床位
	 * @param sex
	 */
	List<FlowTreeVO> getAllBedsTreeBySex(String sex);

	/**
	 * 根据性别获取有空闲床位的楼宇
	 * @param sex
	 * @return
	 */
	List<FlowTreeVO> getFreeBuildingTreeBySex(String sex);

	/**
	 * 获取指定楼宇下的空闲床位
	 * @param sex
	 * @return
	 */
	List<FlowTreeVO> getFreeBuildingBedTreeBySex(String sex, String roomId);

	/**
	 * 查询所有床位
	 *
	 * @return
	 */
	List<BedsVO> queryBedsTree();

	/**
	 * 查询所有床位交换树
	 *
	 * @return
	 */
	List<BedsVO> queryBedSexTree(Long roomId, String sex, String empty);

    /**
     * 查询放假留宿可用床位树
     *
     * @param buildingId
     * @param sex
     * @param tenantId
     * @return
     */
    List<BedsVO> queryHolidayStayBedSexTree(Long buildingId, String sex, String tenantId);

	/**
	 * 查询床位树
	 * @param roomId
	 * @param sex
	 * @param empty
	 * @param roomType 
	 * @return
	 */
	List<BedsVO> getBedTree(Long roomId, String sex, String empty, String roomType);

	/**
	 * 查询房间已占用床位
	 * 
	 * @param roomId
	 * @return
	 */
	int queryUseBeds(Long roomId);
	
	/**
	 * 根据房间和床位名称查询床位
	 * 
	 * @param roomId
	 * @param bedName
	 * @return
	 */
	Beds getBedByRoomIdAndBedName(Long roomId, String bedName);

	/**
	 * 根据性别获取空闲房间
	 * @param sex
	 * @return
	 */
	List<FlowTreeVO> getFreeRoomsTreeBySex(String sex);

	/**
	 * 根据学生id获取床位名称
	 * @param studentId
	 * @return
	 */
	String getStudentBedNameById(@Param("studentId") Long studentId);
}
