/*
 * Stand-in for org.springblade.core.datascope.handler.ScopeModelHandler of the served
 * blade-core-datascope 3.7.1, which lacks getAdminBuildingIds, getGradeClassIds and
 * getManagerDeptIds. Same name, so it comes before the served interface on the classpath; the
 * first three methods are the served ones. The bean is BasedataScopeModelHandler.
 */
package org.springblade.core.datascope.handler;

import org.springblade.core.datascope.model.DataScopeModel;

import java.util.List;

public interface ScopeModelHandler {

	/**
	 * 获取数据权限
	 *
	 * @param mapperId 数据权限mapperId
	 * @param roleId   用户角色集合
	 * @return DataScopeModel
	 */
	DataScopeModel getDataScopeByMapper(String mapperId, String roleId);

	/**
	 * 获取数据权限
	 *
	 * @param code 数据权限资源编号
	 * @return DataScopeModel
	 */
	DataScopeModel getDataScopeByCode(String code);

	/**
	 * 获取部门子级
	 *
	 * @param deptId 部门id
	 * @return deptIds
	 */
	List<Long> getDeptAncestors(Long deptId);

	/**
	 * 获取楼栋管理员所管楼栋
	 *
	 * @param userId 用户id
	 * @return 楼栋id
	 */
	List<Long> getAdminBuildingIds(Long userId);

	/**
	 * 获取辅导员所管年级下的班级
	 *
	 * @param userId 用户id
	 * @return 班级id
	 */
	List<Long> getGradeClassIds(Long userId);

	/**
	 * 获取部门负责人所管部门
	 *
	 * @param userId 用户id
	 * @return 部门id
	 */
	List<Long> getManagerDeptIds(Long userId);

}
