/*
 * Declares database access for Beds records on top of BaseMapper's CRUD, returning beds, bed views
 * and FlowTreeVO trees. selectBedsPage is tagged with @DataAuth of type ROOM_MANAGER, so a
 * data-scope condition of that type is added to its SQL. The IPage argument makes MyBatis-Plus
 * paginate that query.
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
	 * The raw Map is bound as query, so the statement reads its entries by key under that name.
	 */
	List<Beds> getUseableBeds(@Param("query") Map map);

	List<BedsVO> selectBeds(@Param("query") BedsVO bedsVO);

	List<BedsVO> getBedByName(@Param("query") Map map);

	List<BedsVO> getBedByRoomId(Long id);

	List<Beds> queryBedTree(String studentId);

	List<BedsVO> queryAllFreeBeds();

	List<FlowTreeVO> getFreeBedsTreeBySex(String sex);

	List<FlowTreeVO> getUseBedsTreeBySex(String sex);

	List<FlowTreeVO> getAllBedsTreeBySex(String sex);

	List<FlowTreeVO> getFreeBuildingTreeBySex(String sex);

	/**
	 * Two unannotated parameters: MyBatis binds them by position as param1/param2, or by declared
	 * name when compiled with -parameters.
	 */
	List<FlowTreeVO> getFreeBuildingBedTreeBySex(String buildingId,String sex);

	List<Beds> queryBedsTree();

	List<Beds> queryBedSexTree(Long roomId,String sex);

	int queryUseBeds(Long roomId);

	/**
	 * Looks up by room id and bed name together; the single Beds result means MyBatis fails if
	 * more than one row matches.
	 */
	Beds getBedByRoomIdAndBedName(Long roomId,String newValue);

}
