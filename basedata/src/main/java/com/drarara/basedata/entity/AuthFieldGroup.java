/*
 * Maps base_auth_field_group, a tenant-scoped group of fields for field-level permissions,
 * identified by a type, a code and a name.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 字段权限分组 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_auth_field_group")
@ApiModel(value = "AuthFieldGroup对象", description = "字段权限分组")
public class AuthFieldGroup extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds a key of the field_group_type dictionary, not free text.
	 */
	@ApiModelProperty(value = "组类型，字典field_group_type")
	private String groupType;

	@ApiModelProperty(value = "组编码")
	private String groupCode;

	@ApiModelProperty(value = "组名称")
	private String groupName;

}
