package com.drarara.basedata.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.entity.Student;

/**
 * <p>
 * 业务接口
 * </p>
 *
 */
public interface IStuUserOrgSyncService extends IService<Student> {
	/**
	 * 同步教师账号
	 */
	void syncTeacherAccount();

	/**
	 * 同步学生账号
	 */
	void syncStudentAccount();


	/**
	 * 同步组织机构
	 */
	void syncOrg();
}
