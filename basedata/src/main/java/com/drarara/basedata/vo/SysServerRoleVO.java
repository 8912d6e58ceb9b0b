/*
 * View type for service-role links with no fields beyond SysServerRole, so its generated equals
 * and hashCode compare the parent's fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.SysServerRole;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 服务角色 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SysServerRoleVO对象", description = "服务角色")
public class SysServerRoleVO extends SysServerRole {
	private static final long serialVersionUID = 1L;

}
