/*
 * Declares the area service on top of MyBatis-Plus IService, so the generic CRUD methods for Areas
 * are inherited and this interface adds only area queries, tree builders and Excel imports.
 * Several lookups take the list to search as an argument, not an id alone. A caller can therefore
 * load areas once, for example through getAllList, and pass that same list to getAreasParents,
 * getAreasName and the child and node lookups.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.excel.template.AreaBuildingTemplate;
import com.drarara.basedata.excel.template.AreaTemplate;
import com.drarara.basedata.vo.AreasAppVO;
import com.drarara.basedata.vo.AreasVO;
import com.drarara.basedata.vo.ResourceTreeVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.node.INode;
import org.springblade.core.tool.node.TreeNode;

/**
 * 区域信息 服务类
 *
 */
public interface IAreasService extends IService<Areas> {

	/**
	 * 自定义分页
	 *
	 */
	IPage<AreasVO> selectAreasPage(IPage<AreasVO> page, AreasVO areas);

	List<ResourceTreeVO> tree();

	List<ResourceTreeVO> dormTree();

    List<Areas> getAllList();

	List<Areas> getAreasParents(Long id,List<Areas> list);

	String getAreasName(Long areasId,List<Areas> areasList);

	<T extends TreeNode> List<Areas> getAreasChildrens(Long id, List<T> list);

	/**
	 * Accepts a list of any TreeNode subtype through a wildcard, where the neighbouring
	 * getAreasChildrens and getNodeById bind a type parameter T to the same bound.
	 */
	List<AreasAppVO> getNextLevelAreas(Long id, List<? extends TreeNode> list);

	<T extends TreeNode> INode getNodeById(Long id, List<T> list);

	/**
	 * Unlike importBuildingExcel, this import also takes a map of extra parameters, and the user
	 * comes first in the argument order.
	 */
	boolean importExcel(BladeUser user, List<AreaTemplate> data, Map<String, Object> param);

	boolean importBuildingExcel(List<AreaBuildingTemplate> data, BladeUser user);

	List<AreasVO> getAllDormBuilding(String campusId);

	List<AreasVO> getAllBuilding(String campusId);

	List<String> getCampusStringList(BladeUser user);

	List<Areas> getCampusList(BladeUser user);

	Map<String,Long> getCampusMap(BladeUser user);

	List<AreasVO> getAreasParent(String  gradeId);

	List<AreasVO> getAreasByParentId(String parentAreaId,String areaType);

	List<AreasVO> getBuildingByAreaId(Long areaId);

	List<AreasVO> getGardenByAreaId(Long parentId);

	 List<AreaTemplate> getExcelImportHelp();

	 List<AreaBuildingTemplate> getBuildingExcelImportHelp();

	List<ResourceTreeVO> queryAreasTree(String areasName, String areasType);

	List<AreasVO> getAreaManagerDept();
}
