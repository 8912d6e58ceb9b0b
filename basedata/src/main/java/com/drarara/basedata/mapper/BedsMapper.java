/*
 * MyBatis-Plus mapper for bed rows: BaseMapper supplies single-table CRUD, and the declared
 * methods add custom statements returning bed lists, per-sex tree nodes, counts and single
 * lookups. Arguments marked @Param("query") are reached in the statement under that name, and
 * selectBedsPage is also narrowed by the ROOM_MANAGER data scope.
 */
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
 * 床位信息 Mapper 接口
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
	List<BedsVO> selectBedsPage(IPage page, @Param("query")BedsVO beds);

	/**
	 * Takes a raw Map, so its keys are whatever the statement reads under query; nothing here
	 * checks them.
	 */
	List<Beds> getUseableBeds(@Param("query") Map params);

	List<BedsVO> selectBeds(@Param("query")BedsVO query);

	List<BedsVO> getBedByName(@Param("query")Map params);

	List<BedsVO> getBedByRoomId(Long RoomId);

	List<BedsVO> queryBedTree(String sex);

	List<BedsVO> queryAllFreeBeds();

	List<FlowTreeVO> getFreeBedsTreeBySex(String sex);

	List<FlowTreeVO> getUseBedsTreeBySex(String sex);

	List<FlowTreeVO> getAllBedsTreeBySex(String sex);

	List<FlowTreeVO> getAllBedsTreeBySexNoInfo(String sex);

	List<FlowTreeVO> getFreeBuildingTreeBySex(String sex);

	List<FlowTreeVO> getFreeBuildingBedTreeBySex(String buildingId, String sex);

	List<BedsVO> queryBedsTree();

	List<BedsVO> queryBedSexTree(Long campusId, String sex, String schoolYear);

	List<BedsVO> queryHolidayStayBedSexTree(Long campusId, String sex, String schoolYear);

	List<BedsVO> getBedTree(Long campusId, String buildingId, String roomId, String sex);

	/**
	 * The return type is a primitive int, so a null result makes MyBatis throw rather than return
	 * 0.
	 */
	int queryUseBeds(Long roomId);

    /**
     * Returns a single object: no match gives null, and more than one matching row makes MyBatis
     * throw.
     */
    Beds getBedByRoomIdAndBedName(Long roomId, String bedName);

	List<FlowTreeVO> getFreeRoomsTreeBySex(String sex);

	String getStudentBedNameById(@Param("studentId") Long studentId);
}
