/*
 * Extends the field-group role entity with query and display data: a search keyword, group name,
 * code and type, role ids and names as single strings, and role and group id arrays.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.AuthFieldGroupRole;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper = true, equals and hashCode include the inherited entity fields as well as those
 * declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AuthFieldGroupRoleVO对象", description = "基础信息字段模块权限配置")
public class AuthFieldGroupRoleVO extends AuthFieldGroupRole {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "关键字")
	private String queryKey;

	@ApiModelProperty(value = "模块名称")
	private String groupName;

	@ApiModelProperty(value = "模块编码")
	private String groupCode;

	@ApiModelProperty(value = "模块类别")
	private String groupType;

	@ApiModelProperty(value = "角色ids")
	private String roldIds;

	@ApiModelProperty(value = "角色名称")
	private String roleNames;

	@ApiModelProperty(value = "角色数组")
	private String[] roleIdAry;

	@ApiModelProperty(value = "模块数组")
	private String[] groupIdAry;
}
