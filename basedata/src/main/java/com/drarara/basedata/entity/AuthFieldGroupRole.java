/*
 * Maps base_auth_field_group_role, a link table that joins a field permission group to a role.
 * Each row holds one group id and one role id, so granting a group to several roles takes several
 * rows.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 字段权限分组与角色对照 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_auth_field_group_role")
@ApiModel(value = "AuthFieldGroupRole对象", description = "字段权限分组与角色对照")
public class AuthFieldGroupRole extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Refers to the id of an AuthFieldGroup row and, like roleId, is written to JSON as a string.
	 */
	@ApiModelProperty(value = "字段组id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long groupId;

	@ApiModelProperty(value = "角色id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long roleId;

}
