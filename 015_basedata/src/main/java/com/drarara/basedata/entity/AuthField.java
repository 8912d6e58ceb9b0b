/*
 * Maps one row of base_auth_field through MyBatis-Plus. Each row describes a field within a module
 * (groupId): its code and display code, name, type, length limits, validation pattern, dictionary
 * source, option label and value keys, placeholder, order, and enabled and required settings.
 * Lombok generates the accessors, and equality also compares the inherited TenantBasicEntity
 * fields because callSuper is true. ToStringSerializer writes groupId, sorted and the Integer
 * length limits to JSON as strings. This lets a Long such as 1234567890123456789 reach JavaScript
 * clients without the rounding that numbers beyond 2^53 suffer. The enabled and required settings
 * are Strings, not booleans.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 基础信息权限字段实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_auth_field")
@ApiModel(value = "AuthField对象", description = "基础信息权限字段")
public class AuthField extends TenantBasicEntity {

	/**
	 * Fixed version id for Java serialization; without it the id would be computed from the class
	 * shape and would change whenever fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 模块id
	 */
	@ApiModelProperty(value = "模块id")
	@TableField(value = "group_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long groupId;
	/**
	 * 字段编码
	 */
	@ApiModelProperty(value = "字段编码")
	@TableField(value = "field_code")
	private String fieldCode;
	/**
	 * 字段名称
	 */
	@ApiModelProperty(value = "字段名称")
	@TableField(value = "field_name")
	private String fieldName;
	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField(value = "enabled")
	private String enabled;
	/**
	 * 是否必填
	 */
	@ApiModelProperty(value = "是否必填")
	@TableField(value = "required")
	private String required;
	/**
	 * 排序序号
	 */
	@ApiModelProperty(value = "排序序号")
	@TableField(value = "sorted")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long sorted;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField(value = "remark")
	private String remark;
	/**
	 * 字段类型
	 */
	@ApiModelProperty(value = "字段类型")
	@TableField(value = "field_type")
	private String fieldType;
	/**
	 * 最大长度
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "最大长度")
	@TableField(value = "max_length")
	private Integer maxLength;
	/**
	 * 最小长度
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "最小长度")
	@TableField(value = "min_length")
	private Integer minLength;
	/**
	 * 展示编码
	 */
	@ApiModelProperty(value = "展示编码")
	@TableField(value = "field_code_view")
	private String fieldCodeView;
	/**
	 * 校验规则
	 */
	@ApiModelProperty(value = "校验规则")
	@TableField(value = "pattern")
	private String pattern;
	/**
	 * 字典编码
	 */
	@ApiModelProperty(value = "字典编码")
	@TableField(value = "dict_code")
	private String dictCode;
	/**
	 * 字典url
	 */
	@ApiModelProperty(value = "字典url")
	@TableField(value = "dict_url")
	private String dictUrl;
	/**
	 * 选项标签
	 */
	@ApiModelProperty(value = "选项标签")
	@TableField(value = "prop_label")
	private String propLabel;
	/**
	 * 选项值
	 */
	@ApiModelProperty(value = "选项值")
	@TableField(value = "prop_value")
	private String propValue;
	/**
	 * 占位符
	 */
	@ApiModelProperty(value = "占位符")
	@TableField(value = "placeholder")
	private String placeholder;
}
