/*
 * Maps one row of base_auth_field to a MyBatis-Plus entity that describes a form field of a
 * module. It holds the field's code and label, whether it is enabled or required, its type, and
 * its length and pattern checks. It also records where the field's dictionary options come from.
 * Lombok generates the accessors, and equals and hashCode also compare the fields inherited from
 * TenantBasicEntity.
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
 * AuthField实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_auth_field")
@ApiModel(value = "AuthField对象", description = "基础信息权限字段")
public class AuthField extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;


	/**
	 * Long ids are written to JSON as strings so that JavaScript clients do not lose digits above
	 * 2^53, for example 9007199254740993.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "模块id")
	@TableField("group_id")
	private Long groupId;


	@ApiModelProperty(value = "字段编码")
	@TableField("field_code")
	private String fieldCode;


	@ApiModelProperty(value = "字段名称")
	@TableField("field_name")
	private String fieldName;


	@ApiModelProperty(value = "是否启用")
	@TableField("enabled")
	private String enabled;


	@ApiModelProperty(value = "是否必填")
	@TableField("required")
	private String required;


	@ApiModelProperty(value = "排序序号")
	@TableField("sorted")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long sorted;


	@ApiModelProperty(value = "备注")
	@TableField("remark")
	private String remark;


	@ApiModelProperty(value = "字段类型")
	@TableField("field_type")
	private String fieldType;


	/**
	 * The Integer lengths are also sent as strings, so a client receives "50" rather than 50.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "最大长度")
	@TableField("max_length")
	private Integer maxLength;


	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "最小长度")
	@TableField("min_length")
	private Integer minLength;


	@ApiModelProperty(value = "展示编码")
	@TableField("field_code_view")
	private String fieldCodeView;


	@ApiModelProperty(value = "校验规则")
	@TableField("pattern")
	private String pattern;


	@ApiModelProperty(value = "字典编码")
	@TableField("dict_code")
	private String dictCode;

	@ApiModelProperty(value = "字典url")
	@TableField("dict_url")
	private String dictUrl;

	@ApiModelProperty(value = "选项标签")
	@TableField("prop_label")
	private String propLabel;


	@ApiModelProperty(value = "选项值")
	@TableField("prop_value")
	private String propValue;


	@ApiModelProperty(value = "占位符")
	@TableField("placeholder")
	private String placeholder;

	/**
	 * Held as a String like enabled and required rather than as a Boolean, so its values are
	 * whatever the stored column holds.
	 */
	@ApiModelProperty(value = "是否作为查询条件")
	@TableField("is_search_query")
	private String isSearchQuery;



}
