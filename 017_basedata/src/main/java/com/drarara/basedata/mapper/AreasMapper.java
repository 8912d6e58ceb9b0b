/*
 * Declares database access for Areas records: BaseMapper supplies single-table CRUD, and each
 * further method is bound to its own SQL statement. @Param names set how a statement refers to its
 * arguments; methods without them rely on MyBatis default naming.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.vo.AreasSimpleVO;
import com.drarara.basedata.vo.AreasVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.tool.node.TreeNode;

public interface AreasMapper extends BaseMapper<Areas> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param areas
	 * @return
	 */
	List<AreasVO> selectAreasPage(IPage page, AreasVO areas);

	/**
	 * The tenant id is the only filter argument; the rows come back as TreeNode objects.
	 */
	List<TreeNode> tree(@Param("tenantId") String tenantId);

	int selectMaxSort(@Param("tenantId") String tenantId);

	List<AreasVO> getAllDormBuilding(@Param("buildingId") String buildingId);

	List<AreasVO> getAllBuilding(@Param("buildingId") String buildingId);

    /**
     * The ids array is bound under the name ids, for the statement to iterate over.
     */
    List<AreasVO> getAreasParent(@Param("ids") String[] ids);

    List<AreasVO> getAreasByParentId(@Param("ids")  String[] ids,@Param("parentId") String parentId);

	List<AreasVO> getBuildingByAreaId(Long areasId);

	List<AreasVO> getGardenByAreaId(Long id);

	List<AreasVO> queryAreasTreeList(String tenantId,List<Long> tenantBuildingList);

	List<AreasVO> getAreaManagerDept();

	List<Map<String, String>> getRoleBuildings(Long id);

	List<Areas> queryAreasListByTenantId(String tenantId);

    List<Areas> queryBuildingListNoPark(String tenantId);

    List<Areas> queryAreasListByBuildingManager(String tenantId, Long userId);

    List<Areas> queryBuildingListByBuildingManager(String tenantId, Long userId);

	List<Areas> queryBuildingListByTenantId(String tenantId);

	List<Areas> queryDormAreasListByTenantId(String tenantId, String areaType);

    List<Areas> queryDormAreasListByUser(String tenantId, Long userId);

    int getAreaCountName(Long parentId, String areaName);

	List<String> selectTreeLevelFieldById(@Param("id") Long id);

	List<Long> getParentIdList(@Param("id") Long id);


	Integer checkResourcesRole(List<String> ids);

	Integer checkResources(Long id);

    Integer checkFloorByAreas(List<String> ids);
    Integer checkAreasByAreas(List<String> ids);

    Integer queryBuildingChildList(Long id);

    Integer queryBuildingFloorList(Long id);

	/**
	 * The whole AreasSimpleVO is bound as query, so the statement reads its fields as
	 * query.fieldName.
	 */
	List<Areas> queryAreasList(@Param("query") AreasSimpleVO query);
}
