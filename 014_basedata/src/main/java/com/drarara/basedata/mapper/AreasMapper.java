package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.vo.AreasVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.tool.node.TreeNode;

/**
 * 校区 Mapper
 */
public interface AreasMapper extends BaseMapper<Areas> {

	/**
	 * 获取分页数据
	 *
	 * @param page
	 * @param areas
	 * @return
	 */
	List<AreasVO> selectAreasPage(IPage page, AreasVO areas);

    /**
     * 校区列表树
     * @param tenantId 租户id
     * @return List<TreeNode> 列表树
     */
    public List<TreeNode> tree(@Param("tenantId") String tenantId);

	/**
	 * 查询最大排序
	 * @param tenantId
	 * @return
	 */
	int selectMaxSort(@Param("tenantId") String tenantId);

    /**
     * 根据园区id获取楼栋信息
     * @param buildingId
     * @return
     */
    List<AreasVO> getAllDormBuilding(@Param("buildingId") String buildingId);

    /**
     * 获取父级区域（1级园区，2级楼栋，3级楼层，4级宿舍）
     * @param areaIds
     * @return
     */
    List<AreasVO> getAreasParent(@Param("ids") String[] areaIds);

    /**
     * The array binds under the name ids and the second argument under parentId, and the statement
     * refers to those names, so renaming either annotation breaks the binding. The name ids
     * matches getAreasParent. With no IPage argument the result is not paged, so every matching
     * row comes back at once. A null or empty array is passed through unchanged.
     */
    List<AreasVO> getAreasByParentId(@Param("ids") String[] areaIds, @Param("parentId") String parentId);


    /**
     * 根据学校地点Id查询所属楼栋
     * @param areaId
     * @return
     */
    List<AreasVO> getBuildingByAreaId(Long areaId);

    /**
     * 根据学校地点Id查询所属园区
     * @param areaId
     * @return
     */
    List<AreasVO> getGardenByAreaId(Long areaId);

	/**
	 * 区域树
	 *
	 * @param tenantId
	 * @return
	 */
	List<AreasVO> queryAreasTreeList(String tenantId,List<Long> areaIds);
	/**
	 * 获取所有宿管的部门
	 * @return
	 */
	List<AreasVO> getAreaManagerDept();

	/**
	 * 根据当前用户roleId获取园区或者楼栋信息
	 * @param userId
	 * @return
	 */
	List<Map<String,String>> getRoleBuildings(Long userId);

	/**
	 * 根据租户id获取所有校区
	 * @param tenantId
	 * @return
	 */
	List<Areas> queryAreasListByTenantId(String tenantId);

	/**
	 * 根据租户Id查询宿舍区域列表（园区、楼栋、楼层、宿舍）
	 * @param tenantId
	 * @param type
	 * @return
	 */
	List<Areas> queryDormAreasListByTenantId(String tenantId, String type);
	/**
	 * 分页查询区域列表
	 * @return
	 */
	List<AreasVO> selectAreasList(IPage page, @Param("query") AreasVO areas);

	/**
	 * 获取辖区总数
	 * @param id
	 * @param areaName
	 * @return
	 */
	int getAreaCountName(Long id, String areaName);

}
