package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.vo.AreasSimpleVO;
import com.drarara.basedata.vo.AreasVO;
import com.drarara.basedata.vo.CampusVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.tool.node.TreeNode;

/**
 * 区域Mapper接口
 *
 *
 */
public interface AreasMapper extends BaseMapper<Areas> {


	/**
	 * 分页
	 *
	 * @param areas 区域
	 * @return
	 */
	List<AreasVO> selectAreasPage(IPage page, AreasVO areas);

	/**
	 * 树形结构
	 *
	 * @param tenantId 租户ID
	 * @return
	 */
	List<TreeNode> tree(@Param("tenantId") String tenantId);

    /**
     *  获取最大值
     *
     * @param tenantId
     * @return
     */
	int selectMaxSort(@Param("tenantId") String tenantId);

	/**
	 * 机关部门管理员获取所有的宿舍楼
	 *
	 * @param buildingId
	 * @return
	 */
	List<AreasVO> getAllDormBuilding(@Param("buildingId") String buildingId);

	/**
	 * 机关部门管理员获取所有的楼
	 *
	 * @param buildingId
	 * @return
	 */
	List<AreasVO> getAllBuilding(@Param("buildingId") String buildingId);

	/**
	 * 获取区域及父级单位
	 *
	 * @param ids
	 * @return
	 */
	List<AreasVO> getAreasParent(@Param("ids") String[] ids);

	/**
	 * 获取下级单位及区域
	 * 不包括部门
	 *
	 * @param ids
	 * @param parentId
	 * @return
	 */
	List<AreasVO> getAreasByParentId(@Param("ids") String[] ids, @Param("parentId") String parentId);

	/**
	 * 查询楼宇
	 *
	 * @param areaId
	 * @return
	 */
	List<AreasVO> getBuildingByAreaId(Long areaId);

	/**
	 * 查询园
	 *
	 * @param areaId
	 * @return
	 */
	List<AreasVO> getGardenByAreaId(Long areaId);

	List<AreasVO> queryAreasTreeList(String key, List<Long> areaIds);

	List<AreasVO> getAreasTreeList(String tenantId, String areaType, List<Long> areaIds);

	List<AreasVO> getAreaManagerDept();

	List<Map<String, String>> getRoleBuildings(Long id);

	List<Areas> queryAreasListByTenantId(String tenantId);

	List<Areas> queryBuildingListNoPark(String tenantId);

	List<Areas> queryAreasListByBuildingManager(String tenantId, Long id);

	List<Areas> queryBuildingListByBuildingManager(String tenantId, Long id);

	List<Areas> queryBuildingListByTenantId(String tenantId);

	List<Areas> queryDormAreasListByTenantId(String tenantId, String areaType);

	List<Areas> queryDormAreasListByUser(String tenantId, Long id);

	int getAreaCountName(Long id, String name);

	List<String> selectTreeLevelFieldById(@Param("id") Long id);

	/**
	 * 获取所有父节点id
	 *
	 * @param id
	 * @return
	 */
	List<Long> getParentIdList(@Param("id") Long id);


	/**
	 * 查询楼宇在角色资源中的数量
	 *
	 * @param ids
	 * @return
	 */
	Integer checkResourcesRole(List<String> ids);

	/**
	 * 查询楼宇在资产管理中的数量
	 *
	 * @param buildingId
	 * @return
	 */
	Integer checkResources(Long buildingId);

	/**
	 * 校验楼栋在楼层中的数量
	 * @param ids
	 * @return
	 */
	Integer checkFloorByAreas(List<String> ids);

	/**
	 * 校验楼层在宿舍资源中的数量
	 * @param ids
	 * @return
	 */
	Integer checkAreasByAreas(List<String> ids);

	/**
	 * 查询楼宇在其他父级ID的子集数量
	 * @param id
	 * @return
	 */
    Integer queryBuildingChildList(Long id);

	/**
	 * 查询楼宇在楼层表中的数量
	 * @param buildingId
	 * @return
	 */
	Integer queryBuildingFloorList(Long buildingId);

	/**
	 * 查询区域列表
	 * @param areasSimpleVO
	 * @return
	 */
    List<Areas> queryAreasList(@Param(value = "query") AreasSimpleVO areasSimpleVO);

	/**
	 * 获取负责人负责的部门
	 *
	 * @param managerId
	 * @return
	 */
	List<Long> queryDeptManagerList(Long managerId);

	/**
	 * 获取辅导员负责的部门
	 *
	 * @param userId
	 * @return
	 */
	List<Long> queryTutorDeptList(Long userId);

	List<Map<String, String>> getRoleSqlBuildings(String sqlFilter);

    /**
     * MyBatis-Plus pages this query through the IPage argument and runs the count itself. The XML
     * refers to the filter object as campus.
     */
    IPage<CampusVO> selectCampusPage(IPage<AreasVO> page, @Param("campus") AreasVO areas);

	List<AreasVO> getDormBuildingByUpdateTime(@Param("buildingId") String buildingId, @Param("updateTime") String updateTime);

	List<Areas> getAllAreasByUpdateTime(@Param("updateTime") String updateTime);

    List<Floors> getAllFloorsByUpdateTime(@Param("updateTime") String updateTime);

	List<Rooms> getAllRoomsByUpdateTime(@Param("updateTime") String updateTime);
}
