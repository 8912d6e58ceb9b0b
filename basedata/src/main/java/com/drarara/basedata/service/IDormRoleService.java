/*
 * Two no-argument queries, each returning its result as one String.
 */
package com.drarara.basedata.service;

public interface IDormRoleService {
	/**
	 * 根据角色"学生管理员"id查询角色数据权限下的宿舍树
	 *
	 * @return
	 */
	String getRoleRooms();


	/**
	 * 获取当前用户管理班级列表
	 *
	 * @return
	 */
	String getBedByDept();
}
