/*
 * Maps one row of base_auth_field_role, pairing a fieldId with a roleId and recording, as String
 * flags, whether that role may edit or view the field. Because of IdType.ASSIGN_ID, MyBatis-Plus
 * fills a null id itself on insert. Each of the three Long ids is written to JSON as a string, and
 * a null id is passed to NumNullJsonSerializer instead. With no base class, equals and hashCode
 * compare only its own five fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 基础信息字段权限配置实体类
 *
 */
@Data
@TableName("base_auth_field_role")
@ApiModel(value = "AuthFieldRole对象", description = "基础信息字段权限配置")
@EqualsAndHashCode
public class AuthFieldRole {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键id
	 */
	@ApiModelProperty(value = "主键id")
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long id;
	/**
	 * 字段id
	 */
	@ApiModelProperty(value = "字段id")
	@TableField(value = "field_id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long fieldId;
	/**
	 * 角色id
	 */
	@ApiModelProperty(value = "角色id")
	@TableField(value = "role_id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long roleId;
	/**
	 * 允许编辑
	 */
	@ApiModelProperty(value = "允许编辑")
	@TableField(value = "allow_edit")
	private String allowEdit;
	/**
	 * 允许查看
	 */
	@ApiModelProperty(value = "允许查看")
	@TableField(value = "allow_view")
	private String allowView;


}
