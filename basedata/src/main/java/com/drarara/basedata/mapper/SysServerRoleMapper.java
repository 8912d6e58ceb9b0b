/*
 * MyBatis-Plus mapper for SysServerRole rows, adding one paged query that returns SysServerRoleVO
 * rows beside BaseMapper's CRUD.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.SysServerRole;
import com.drarara.basedata.vo.SysServerRoleVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 服务角色 Mapper 接口
 *
 */
public interface SysServerRoleMapper extends BaseMapper<SysServerRole> {

	/**
	 * The VO is bound under the name sysServerRole, so mapped SQL reads its values as
	 * sysServerRole.field.
	 */
	List<SysServerRoleVO> selectSysServerRolePage(IPage page, @Param("sysServerRole") SysServerRoleVO sysServerRole);
}
