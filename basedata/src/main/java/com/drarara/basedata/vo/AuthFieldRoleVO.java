/*
 * Adds field-permission details to the role permission entity: the module and field being
 * configured, and the roles that may edit or view it. Those roles appear as id strings, name
 * strings and id arrays. The class only carries data and derives none of these forms from another,
 * so the code that fills it must set each form it needs.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.entity.AuthFieldRole;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 基础信息字段角色权限配置 视图实体类
 */
@Data
@ApiModel(value = "AuthFieldRoleVO对象", description = "基础信息字段权限配置")
@EqualsAndHashCode(callSuper = true)
public class AuthFieldRoleVO extends AuthFieldRole {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "关键字")
	private String queryKey;

	@ApiModelProperty(value = "模块类型")
	private String groupType;

	@ApiModelProperty(value = "模块id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long groupId;

	@ApiModelProperty(value = "模块名称")
	private String groupName;

	@ApiModelProperty(value = "字段编码")
	private String fieldCode;

	@ApiModelProperty(value = "字段名称")
	private String fieldName;

	@ApiModelProperty(value = "可编辑角色ids")
	private String roleIdsEdit;

	@ApiModelProperty(value = "可查看角色ids")
	private String roleIdsView;

	@ApiModelProperty(value = "可编辑角色名称")
	private String roleNamesEdit;

	@ApiModelProperty(value = "可查看角色名称")
	private String roleNamesView;

	@ApiModelProperty(value = "可编辑角色数组")
	private String[] roleIdAryEdit;

	@ApiModelProperty(value = "可查看角色数组")
	private String[] roleIdAryView;
}
