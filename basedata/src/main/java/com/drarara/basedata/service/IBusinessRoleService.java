package com.drarara.basedata.service;

import org.springblade.core.secure.BladeUser;

/**
 * 业务角色判断 服务类
 */
public interface IBusinessRoleService {

	/**
	 * 是否学生
	 */
	boolean isStudent(BladeUser currentUser);

	/**
	 * 是否辅导员
	 */
	boolean isTutor(BladeUser currentUser);

	/**
	 * 是否班主任
	 */
	boolean isHeadmaster(BladeUser currentUser);

	/**
	 * 是否院系管理员
	 */
	boolean isDeptManager(BladeUser currentUser);

	/**
	 * 是否学生信息管理员
	 */
	boolean isStudentInfoMgr(BladeUser currentUser);
}
