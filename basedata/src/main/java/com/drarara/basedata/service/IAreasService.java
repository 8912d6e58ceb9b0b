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
 * 区域信息
 */
public interface IAreasService extends IService<Areas> {

	/**
	 * The page argument carries the page number and size, and the areas VO supplies the filter
	 * values.
	 */
	IPage<AreasVO> selectAreasPage(IPage<AreasVO> page, AreasVO areas);

	/**
	 * 区域管理 树
	 *
	 * @return
	 */
	List<ResourceTreeVO> tree();

	/**
	 * APP学生端（新宿舍版）查看所有楼栋树
	 * @return
	 */
	List<AreasAppVO> getBuildingAreasTree();


	/**
	 * 资源管理 树
	 *
	 * @return
	 */
	List<ResourceTreeVO> flowTree();

	/**
	 * 获取领用树  应用资源领用使用
	 *
	 * @return
	 */
	List<ResourceTreeVO> getBuildingTree();

	/**
	 * 区域管理 宿舍树
	 *
	 * @return
	 */
	List<ResourceTreeVO> dormTree();

	/**
	 * 获取所有区域
	 * @return
	 */
	List<Areas> getAllList();

	/**
	 * 获取父级区域
	 * @param areaId
	 * @param areasList
	 * @return
	 */
	List<Areas> getAreasParents(Long areaId,List<Areas> areasList);

	/**
	 * 获取名称
	 * @param areaId
	 * @param areaStr
	 * @return
	 */
	String getAreasName(Long areaId,List<Areas> areaStr);

	/**
	 * 根据区域id获取当前区域及子区域列表
	 * @param areaId
	 * @param areaStr
	 * @param <T>
	 * @return
	 */
	<T extends TreeNode> List<Areas> getAreasChildrens(Long areaId, List<T> areaStr);


	/**
	 * 获取区域Id下一级区域 适用于小程序页面查看
	 * @param ancestors
	 * @param areasList
	 * @return
	 */
	List<AreasAppVO> getNextLevelAreas(Long ancestors,List<? extends TreeNode> areasList);

	<T extends TreeNode> INode getNodeById(Long id,List<T> treeNodeList);

	/**
	 * 导入数据
	 * @param user
	 * @param data
	 * @param helpMap
	 * @return
	 */
	boolean importExcel(BladeUser user, List<AreaTemplate> data, Map<String, Object> helpMap);

	/**
	 * The argument order is data then user, the reverse of importExcel above, so keep it when
	 * calling.
	 */
	boolean importBuildingExcel(List<AreaBuildingTemplate> data, BladeUser user);


	/**
	 * Takes a staff number String, not the BladeUser that the campus lookups below take.
	 */
	List<AreasVO> getAllDormBuilding(String userStaffNo);

	/**
	 * 楼栋选项
	 * @param userStaffNo
	 * @return
	 */
	List<AreasVO> getAllBuilding(String userStaffNo);

	/**
	 * 根据教职工号获取数据权限中的校区编号
	 * @param loginUserStaffNo
	 * @return
	 */
	List<String> getCampusStringList(BladeUser loginUserStaffNo);


	/**
	 * Same input as getCampusStringList, but returns whole Areas entities instead of the code
	 * strings.
	 */
	List<Areas> getCampusList(BladeUser loginUserStaffNo);


	/**
	 * Map lookups give null for a missing key, so check the Long value before unboxing it.
	 */
	Map<String, Long> getCampusMap(BladeUser loginUserStaffNo);


	/**
	 * 获取父区域id
	 * @param areaId
	 * @return
	 */
	List<AreasVO> getAreasParent(String areaId);

	/**
	 * Parent id and area type are both Strings here, while getBuildingByAreaId and
	 * getGardenByAreaId take a Long id.
	 */
	List<AreasVO> getAreasByParentId(String parentId, String areaType);

	List<AreasVO> getBuildingByAreaId(Long areaId);

	List<AreasVO> getGardenByAreaId(Long areaId);

	/**
	 * Returns template rows of the same element type that importExcel accepts.
	 */
	List<AreaTemplate> getExcelImportHelp();

	/**
	 * The element type matches the list that importBuildingExcel accepts.
	 */
	List<AreaBuildingTemplate> getBuildingExcelImportHelp();

	/**
	 * Both filters are passed as Strings.
	 */
	List<ResourceTreeVO> queryAreasTree(String sex, String type);

	/**
	 * Three String filters, with the sex first.
	 */
	List<ResourceTreeVO> getAreasTree(String sex, String bedState, String type);

	List<AreasVO> getAreaManagerDept();


	/**
	 * 根据id获取field
	 * @param id
	 * @return
	 */
	String getTreeLevelFieldById(Long id);


	/**
	 * 根据id查询一个实体对象（简洁版）
	 * @param id
	 * @return
	 */
	AreasSimpleVO getSimpleVODetail(Long id);

	/**
	 * 判断角色是否关联楼栋
	 *
	 * @return
	 */
	Integer checkResourcesRole();

	/**
	 * 判断楼栋内是否有资源（寝室）
	 *
	 * @return
	 */
	Integer checkResources();

	/**
	 * Area ids come as a List of Strings and the count is a boxed Integer. Unboxing a null result
	 * throws NullPointerException.
	 */
	Integer checkFloorByAreas(List<String> areaId);

	/**
	 * Same argument and result types as checkFloorByAreas.
	 */
	Integer checkAreasByAreas(List<String> areaId);

	/**
	 * Filters come from AreasSimpleVO, the type that getSimpleVODetail returns.
	 */
	List<Areas> queryAreasList(AreasSimpleVO areasSimple);

	List<Long> queryDeptManagerList(Long id);

	List<Long> queryTutorDeptList(Long id);
}
