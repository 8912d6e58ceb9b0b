/*
 * Declares read queries that gather teacher, student, organisation, major, class, role and
 * account-role data as sync views for accounts and organisations. It is typed on Student for
 * BaseMapper, yet most methods return other types, including the system module's Role.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.vo.AccountRoleSyncVO;
import com.drarara.basedata.vo.AccountSyncVO;
import com.drarara.basedata.vo.OrgSyncVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Role;

/**
 * 学生Mapper 接口
 *
 */
public interface StuUserOrgSyncMapper extends BaseMapper<Student> {

	/**
	 * Takes no parameters; the statement alone decides which teacher rows are returned.
	 */
	List<AccountSyncVO> getTeacherSyncVO();

	List<AccountSyncVO> getStudentSyncVO();

	List<OrgSyncVO> getOrgSyncVO();

	List<OrgSyncVO> getMajorSyncVO();

	List<OrgSyncVO> getClassSyncVO();

	List<Student> selectStudentNoRefTrainingLevel();

	List<Role> getSyncRole();

	/**
	 * The role alias is bound by name for the statement to filter on.
	 */
	List<AccountRoleSyncVO> getSyncAccountRoleInfo(@Param("roleAlias") String roleAlias);

}
