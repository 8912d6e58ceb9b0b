/*
 * Holds fixed identity values for the user administrator: its account name, user id, department,
 * tenant and role.
 */
package com.drarara.basedata.constant;

/**
 * The user id is a Long, while the department and role ids are kept as Strings.
 */
public interface UserAdminConstant {

	/************************************* begin：用户管理员常量 **************************************/
	/**
	 * 用户管理员账号
	 */
	String USER_ACCOUNT = "admin";

	/**
	 * 用户管理员id
	 */
	Long USER_ID = 1123598821738675201L;

	/**
	 * 用户管理员部门id
	 */
	String DEPT_ID ="1242047750258851841";

	/**
	 * 用户管理员tenantId
	 */
	String TENANT_ID = "000000";

	/**
	 * 用户管理员角色id
	 */
	String ROLE_ID = "1236918826210193410";


	/*************************************  end：用户管理员常量  **************************************/

}
