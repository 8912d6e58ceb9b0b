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
 * 服务类
 *
 */
public interface IAreasService extends IService<Areas> {

	/**
	 * Paged query: the caller passes in the page object, and the AreasVO argument carries the
	 * filter values.
	 */
	IPage<AreasVO> selectAreasPage(IPage<AreasVO> page, AreasVO areas);

	List<ResourceTreeVO> tree();

	/**
	 * 宿舍区域树
	 */

	List<ResourceTreeVO> dormTree();

	/**
	 * 查询所有区域列表
	 */

	List<Areas> getAllList();

	/**
	 * The list to search is supplied by the caller, so the result reflects only that list, not the
	 * table.
	 */
	List<Areas> getAreasParents(Long AreasId, List<Areas> list);

	/**
	 * 根据 id 获取当前 id 在当前树下的全称
	 */

	String getAreasName(Long id, List<Areas> areas);


	/**
	 * 从指定节点下获取其所有子节点
	 *
	 * @param list 传入的树节点列表
	 */

	<T extends TreeNode> List<Areas> getAreasChildrens(Long id, List<T> list);

	/**
	 * 根据父节点获取其子节点的下一级
	 */
	List<AreasAppVO> getNextLevelAreas(Long parentId, List<? extends TreeNode> list);



	<T extends TreeNode> INode getNodeById(Long id, List<T> list);


	List<AreasVO> getAllDormBuilding(String areaName);

	/**
	 * @param user 用户对象
	 * @return 如果用户是学院管理员，则找到其管理的学院所在的所有校区名称；
	 * 如果用户是学校管理员，则返回所有校区名称
	 * 所返回的List中元素都是去重后的
	 */
	List<String> getCampusStringList(BladeUser user);


	List<Areas> getCampusList(BladeUser user);

	/**
	 * @param user 用户对象
	 * @return 如果用户是学院管理员，则找到其管理的学院所在的所有校区；
	 * 如果用户是学校管理员，则返回所有校区
	 * 校区id作为Map中的Value，校区名作为Key
	 * 以方便后面进行校区名称的匹配
	 */
	Map<String, Long> getCampusMap(BladeUser user);

	/**
	 * Returns only a boolean. The params map carries extra import options with no fixed keys in
	 * this signature.
	 */
	boolean importExcel(BladeUser user, List<AreaTemplate> data,Map<String, Object> params);

	/**
	 * 导入楼层数据
	 */

	boolean importBuildingExcel(List<AreaBuildingTemplate> data, BladeUser user);

	/**
	 * Both the keyword and the area type are passed as Strings.
	 */
	List<ResourceTreeVO> queryAreasTree(String keyword, String areaType);

	/**
	 * @param areaId 区域id
	 * @return 上级区域数据
	 */
	List<AreasVO> getAreasParent(String areaId);

	/**
	 * @param parentId 区域父级id
	 * @param areaType 区域类型
	 * @return 所有符合条件的区域
	 */
	List<AreasVO> getAreasByParentId(String parentId, String areaType);

	/**
	 *@Description: 根据区域id获取此区域下所有宿舍楼
	 *@Param: [areaId]
	 *@return: java.util.List<com.drarara.basedata.vo.AreasVO>
	 */
	List<AreasVO> getBuildingByAreaId(Long areaId);

	/**
	 *@Description: 根据区域id获取此区域下所有花园
	 *@Param: [areaId]
	 *@return: java.util.List<com.drarara.basedata.vo.AreasVO>
	 */
	List<AreasVO> getGardenByAreaId(Long areaId);

	/**
	 * Help rows use AreaTemplate, the same row type importExcel reads, so the help sheet matches
	 * the import columns.
	 */
	List<AreaTemplate> getExcelImportHelp();

	/**
	 * Help rows use AreaBuildingTemplate, the same row type importBuildingExcel reads.
	 */
	List<AreaBuildingTemplate> getBuildingExcelImportHelp();


    List<AreasVO> getAreaManagerDept();

    /**
     * Named as a list query, but it is still paged through the IPage argument, like
     * selectAreasPage.
     */
    IPage<AreasVO> selectAreasList(IPage<AreasVO> page, AreasVO areas);


}
