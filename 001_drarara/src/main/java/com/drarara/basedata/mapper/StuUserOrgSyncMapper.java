/*
 * Declares three list queries that return teacher accounts, student accounts and organizations for
 * syncing.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.vo.AccountSyncVO;
import com.drarara.basedata.vo.OrgSyncVO;

import java.util.List;

/**
 * 提供给单点系统的同步账号组织组织dao
 *
 */
public interface StuUserOrgSyncMapper extends BaseMapper<Student> {

	/**
	 * Teachers and students share AccountSyncVO.
	 */
	List<AccountSyncVO> getTeacherSyncVO();


	List<AccountSyncVO> getStudentSyncVO();

	List<OrgSyncVO> getOrgSyncVO();
}
