/*
 * Declares scheduled-style sync operations for accounts, organisations and roles that take no
 * arguments and return void, plus two map-returning lookups.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.Student;

import java.util.Map;

/**
 * 基础信息 服务类
 *
 */

public interface IStuUserOrgSyncService extends IService<Student> {
	void syncTeacherAccount();

	void syncStudentAccount();

	void syncOrg();

	void syncOrgRelated();

	Map<String, String> selectStudentNoRefTrainingLevelMap();

	void syncRoleToUserGroup();

	void syncAccountRoleToUserGroupAccount();

	/**
	 * An overload of the no-argument sync that takes a role alias and returns a result map instead
	 * of void.
	 */
	Map<String, Object> syncAccountRoleToUserGroupAccount(String roleAlias);
}
