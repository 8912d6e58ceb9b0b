package com.drarara.basedata.mapper;

import org.apache.ibatis.annotations.Param;

/**
 * 业务角色 Mapper 接口
 *
 */
public interface BusinessRoleMapper {

	/**
	 * 该账号是否为学生信息管理员
	 *
	 * @param account 账号
	 * @return
	 */
	boolean isStudentInfoMgr(@Param("account") String account);

}
