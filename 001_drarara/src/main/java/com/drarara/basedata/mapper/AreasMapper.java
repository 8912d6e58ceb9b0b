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
 * 区域 Mapper 接口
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
	 * 树形结构
	 *
	 * @param tenantId
	 * @return
	 */
	List<TreeNode> tree(@Param("tenantId") String tenantId);

	/**
	 * 获取最大排序值
	 *
	 * @param tenantId
	 * @return
	 */
	int selectMaxSort(@Param("tenantId") String tenantId);

	/**
	 * 根据楼栋ID查询楼栋下房间数详情
	 *
	 * @param bulidingId
	 * @return
	 */
	List<AreasVO> getAllDormBuilding(@Param("buildingId") String bulidingId);

	/**
	 * 根据楼栋ID查询楼栋下房间数详情
	 *
	 * @param bulidingId
	 * @return
	 */
	List<AreasVO> getAllBuilding(@Param("buildingId") String bulidingId);

	/**
	 * 查询父级区域
	 * @param ids
	 * @return
	 */
	List<AreasVO> getAreasParent(@Param("ids") String[] ids);
	/**
	 * 根据父区域ID获取子区域
	 *  @param ids,parentId
	 * @return
	 */
	List<AreasVO> getAreasByParentId(@Param("ids")String[] ids, @Param("parentId")String parentId);

	/**
	 * 根据区域ID获取下面所有楼栋
	 * @param areaId
	 * @return
	 */
	List<AreasVO> getBuildingByAreaId(Long areaId);

	/**
	 * 获取园区信息
	 * @param areaId
	 * @return
	 */
	List<AreasVO> getGardenByAreaId(Long areaId);

	/**
	 * 获取树形结构（只有园区和行政区划）
	 * @param tenantId
	 * @param showAreaIds 需要额外查出来的Id，如果没有直接传null，范围权限的Id
	 * @return
	 */
	List<AreasVO> queryAreasTreeList(String tenantId,List<Long> showAreaIds);

	/**
	 * 查询我的责任宿舍(接入宿舍服务后查询注意修改)
	 * @return
	 */
	List<AreasVO> getAreaManagerDept();

	/**
	 * 根据角色id获得得推优楼栋
	 * @return
	 */
	List<Map<String,String>> getRoleBuildings(Long regionId);

	/**
	 * 根据租户ID查询所有的楼栋区域
	 * @param tenantId
	 * @return
	 */
	List<Areas> queryAreasListByTenantId(String tenantId);

	List<Areas> queryDormAreasListByTenantId(String tenantId,String areaType);

	int getAreaCountName(Long parentId, String name);
}
