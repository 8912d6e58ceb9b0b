/*
 * Defines the service contract for area records, extending MyBatis-Plus IService, which brings
 * generic CRUD with it. Its operations include builders for area and building trees, lookups run
 * against an area list the caller passes in, and Excel import with matching template helpers. It
 * also has campus and building queries keyed by a BladeUser, a token, a campus id or an area id.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.excel.template.AreaBuildingTemplate;
import com.drarara.basedata.excel.template.AreaTemplate;
import com.drarara.basedata.vo.AreasAppVO;
import com.drarara.basedata.vo.AreasSimpleVO;
import com.drarara.basedata.vo.AreasVO;
import com.drarara.basedata.vo.ResourceTreeVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.node.INode;
import org.springblade.core.tool.node.TreeNode;

/**
 * 区域表 服务类
 */
public interface IAreasService extends IService<Areas> {

	IPage<AreasVO> selectAreasPage(IPage<AreasVO> page, AreasVO areas);

	/**
	 * 区域树查询
	 * @return
	 */
	List<ResourceTreeVO> tree();

	/**
	 * 宿舍管理区域树查询
	 * @return
	 */
	List<AreasAppVO> getBuildingAreasTree();

	/**
	 * 宿舍区域树查询注册相关区域
	 * @return
	 */
	List<ResourceTreeVO> flowTree();

	/**
	 * 宿舍楼管树查询注册相关区域
	 * @return
	 */
	List<ResourceTreeVO> getBuildingTree();

	/**
	 * 宿舍楼栋查询(有数据权限)
	 * @return
	 */
	List<ResourceTreeVO> dormTree();

	/**
	 * 获取所有区域信息
	 * @return
	 */
	List<Areas> getAllList();

	/**
	 * 上级区域查询
	 * @param areaId
	 * @param areasList
	 * @return
	 */
	List<Areas> getAreasParents(Long areaId, List<Areas> areasList);

	/**
	 * Works against the caller's allList instead of loading areas itself, like getAreasParents, so
	 * one getAllList result can serve several lookups.
	 */
	String getAreasName(Long areaId, List<Areas> allList);

	/**
	 * 校区下级区域查询
	 * @param areaId
	 * @return
	 */
	<T extends TreeNode> List<Areas> getAreasChildrens(Long areaId,List<T> list);

	/**
	 * 校区下一级区域查询
	 * @param areaId
	 * @return
	 */
	List<AreasAppVO> getNextLevelAreas(Long areaId, List<? extends TreeNode> list);

	<T extends TreeNode> INode getNodeById(Long areaId,List<T> list);

	/**
	 * Receives rows already parsed into AreaTemplate plus a codes map, and reports the outcome
	 * only as a boolean.
	 */
	boolean importExcel(BladeUser curUser,List<AreaTemplate> areaTemplateList, Map<String, Object> codes);

	/**
	 * Takes the template list first and the user second, the reverse of importExcel's order.
	 */
	boolean importBuildingExcel(List<AreaBuildingTemplate> buildingTemplates, BladeUser curUser);

	List<AreasVO> getAllDormBuilding(String campusId);

	List<AreasVO> getAllBuilding(String token);

	/**
	 * This and the next two methods give three views of the same user's campuses: names as
	 * strings, Areas entities, and a map to Long values keyed by String.
	 */
	List<String> getCampusStringList(BladeUser user);

	List<Areas> getCampusList(BladeUser user);

    Map<String, Long> getCampusMap(BladeUser user);

	List<AreasVO> getAreasParent(String campusId);

	List<AreasVO> getAreasByParentId(String token,String parentId);

    List<AreasVO> getBuildingByAreaId(Long id);

	List<AreasVO> getGardenByAreaId(Long id);

	/**
	 * Returns rows of the same AreaTemplate type that importExcel consumes; the building helper
	 * below pairs with importBuildingExcel in the same way.
	 */
	List<AreaTemplate> getExcelImportHelp();

	List<AreaBuildingTemplate> getBuildingExcelImportHelp();

	List<ResourceTreeVO> queryAreasTree(String areaId, String parentId);

	List<AreasVO> getAreaManagerDept();

	String getTreeLevelFieldById(Long id);

	AreasSimpleVO getSimpleVODetail(Long areaId);

	Integer checkResourcesRole();

	Integer checkResources();

	/**
	 * Both check methods take area ids as strings and return an Integer rather than a boolean.
	 */
	Integer checkFloorByAreas(List<String> areaIds);

	Integer checkAreasByAreas(List<String> areaIds);
	List<Areas> queryAreasList(AreasSimpleVO areasVO);
}
