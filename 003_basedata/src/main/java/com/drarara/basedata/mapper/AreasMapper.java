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

/**
 *  Mapper 接口
 *
 */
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
	 * 自定义查询树
	 *
	 * @param tenantId
	 * @return
	 */
	List<TreeNode> tree(@Param("tenantId") String tenantId);

	/**
	 * 查询最大的sort
	 *
	 * @param tenantId
	 * @return
	 */
	int selectMaxSort(@Param("tenantId") String tenantId);

	/**
	 * 根据buildingId查询所有楼栋（宿舍）
	 *
	 * @param buildingId
	 * @return
	 */
	List<AreasVO> getAllDormBuilding(@Param("buildingId") String buildingId);

	/**
	 * 根据buildingId查询所有楼栋（产业园）
	 *
	 * @param buildingId
	 * @return
	 */
	List<AreasVO> getAllBuilding(@Param("buildingId") String buildingId);

	/**
	 * 查询所有父节点
	 *
	 * @param ids
	 * @return
	 */
	List<AreasVO> getAreasParent(@Param("ids") String[] ids);

	/**
	 * 根据parentId查询所有子节点
	 *
	 * @param ids
	 * @param parentId
	 * @return
	 */
	List<AreasVO> getAreasByParentId(@Param("ids") String[] ids, @Param("parentId") String parentId);

	/**
	 * 宿舍管理-根据区域id查询楼栋
	 *
	 * @param areaId
	 * @return
	 */
	List<AreasVO> getBuildingByAreaId(Long areaId);

	/**
	 * 宿舍管理-根据区域id查询园区
	 *
	 * @param areaId
	 * @return
	 */
	List<AreasVO> getGardenByAreaId(Long areaId);

	/**
	 * 资源权限
	 * @param tenantId
	 * @param roleAreaList
	 */
	List<AreasVO> queryAreasTreeList(String tenantId, List<Long> roleAreaList);

	/**
	 * 按名称筛选，获取校区列表
	 * @param tenantId
	 * @param name
	 * @param roleAreaList
	 * @return
	 */
	List<AreasVO> getAreasTreeList(String tenantId, String name, List<Long> roleAreaList);

	/**
	 * 区域管理员宿舍-查询管理部门信息
	 * @return
	 */
	List<AreasVO>  getAreaManagerDept();

	/**
	 * 获取该roleId所管理的楼栋和宿舍,areaId,areaType.
	 * @param roleId
	 * @return
	 */
	List<Map<String, String>> getRoleBuildings(Long roleId);

	/**
	 * 根据租户id查询区域集合
	 *
	 * @param tenantId
	 * @return java.util.List
	 */
	List<Areas> queryAreasListByTenantId(String tenantId);

	/**
	 * 根据租户id查询建筑集合(非园区)
	 *
	 * @param tenantId
	 * @return java.util.List
	 */
	List<Areas> queryBuildingListNoPark(String tenantId);

	/**
	 * 根据租户id查询楼栋管理区域(园区)集合
	 *
	 * @return java.util.List
	 */
	List<Areas> queryAreasListByBuildingManager(String tenantId,Long userId);

	/**
	 * 楼栋管理根据租户id查询楼栋管理区域(园区)下的楼栋集合
	 *
	 * @return java.util.List
	 */
	List<Areas> queryBuildingListByBuildingManager(String tenantId, Long userId);

	/**
	 * 根据租户id查询楼栋集合
	 *
	 * @param tenantId
	 * @return java.util.List
	 */
	List<Areas> queryBuildingListByTenantId(String tenantId);

	/**
	 * 根据租户id查询区域集合
	 *
	 * @param tenantId
	 * @return java.util.List
	 */
	List<Areas> queryDormAreasListByTenantId(String tenantId,String areaType);

	/**
	 * 权限筛选范围根据租户id和用户id查询区域集合
	 *
	 * @param tenantId
	 * @param userId
	 * @return java.util.List
	 */
	List<Areas> queryDormAreasListByUser(String tenantId,Long userId);

	/**
	 * 判断是否重名
	 * @return int
	 */
	int getAreaCountName(Long parentId, String name);

	/**
	 * @Description:根据id查询厂区、校区上上上级levelField（权限数据范围用）
	 * @return java.util.List
	 */
	List<String> selectTreeLevelFieldById(@Param("id") Long id);

	/**
	 * @Description: 根据id查询出它所有的父级id
	 * @return java.util.List
	 */
	List<Long> getParentIdList(@Param("id") Long id);

	/**
	 * 下面有没有权限配置
	 * @return java.lang.Integer
	 */
	Integer checkResourcesRole(List<String> ids);

	/**
	 * 删除判断 查询设备是否存在
	 * @return java.lang.Integer
	 */
	Integer checkResources(Long deptId);

	/**
	 * 删除判断 查询楼下面是否还有楼层
	 * @param ids
	 * @return
	 */
	Integer checkFloorByAreas(List<String> ids);


	/**
	 * 根据楼栋id查询已配置楼层
	 * @param areaIds
	 * @return
	 */
	Integer checkAreasByAreas(List<String> areaIds);
	/**
	 * 查询子节点列表：宿舍
	 *
	 * @param areaId
	 * @return
	 */
	Integer queryBuildingChildList(Long areaId);

	/**
	 * 查询子节点列表：楼层
	 *
	 * @param areaId
	 * @return
	 */
	Integer queryBuildingFloorList(Long areaId);

	/**
	 * 查询areas集合
	 *
	 * @param areas
	 * @return
	 */
	List<Areas> queryAreasList(@Param("query") AreasSimpleVO areas);



	/**
	 * 获取用户科室可维护学生宿舍信息
	 * @param deptId
	 * @return
	 */
	List<Long> queryDeptManagerList(Long deptId);

	/***
	 * 查询辅导员下的所有班级管辖范围
	 * @param teacherId
	 * @return
	 */
	List<Long> queryTutorDeptList(Long teacherId);

	/**
	 * @Description:获取管理的楼栋和管辖范围
	 */
	List<Map<String,String>> getRoleSqlBuildings(String classIds);


}
