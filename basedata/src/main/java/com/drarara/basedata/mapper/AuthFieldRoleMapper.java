/*
 * MyBatis-Plus mapper for AuthFieldRole. It has generic CRUD from BaseMapper plus three queries
 * that each take an AuthFieldRoleVO bound as "authFieldRole" and return AuthFieldRoleVO rows.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.AuthFieldRole;
import com.drarara.basedata.vo.AuthFieldRoleVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 字段权限角色授权 Mapper 接口
 *
 */
public interface AuthFieldRoleMapper extends BaseMapper<AuthFieldRole> {

	/**
	 * Only this query is paged, through its IPage argument.
	 */
	List<AuthFieldRoleVO> selectAuthFieldRolePage(IPage page, @Param("authFieldRole") AuthFieldRoleVO authFieldRole);

	List<AuthFieldRoleVO> selectAuthFieldRoleList(@Param("authFieldRole") AuthFieldRoleVO authFieldRole);

	List<AuthFieldRoleVO> selectAuthFieldByRole(@Param("authFieldRole") AuthFieldRoleVO authFieldRole);
}
