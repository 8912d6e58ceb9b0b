/*
 * Describes one field definition of a collection batch and is stored in
 * BASE_STU_COLLECT_BATCH_FIELD through MyBatis-Plus, on top of the TenantBasicEntity base columns.
 * Each row holds a batch id, the field's classification, name, type and comment, a reference type
 * and content, a validation type, a maximum length, a required flag, a sort position and a dataset
 * field id. The required flag is a String holding 0 or 1, not a boolean, so callers must compare
 * text. Both Long ids and both Integers (maxLength and sort) are written to JSON as strings, with
 * nulls handled by BaseDataNullJsonSerializer, so a maxLength of 20 appears as "20".
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * StuCollectBatchField实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STU_COLLECT_BATCH_FIELD")
@ApiModel(value = "StuCollectBatchField对象", description = "学生信息采集批次字段")
public class StuCollectBatchField extends TenantBasicEntity {

	/**
	 * Pinned at 1 so the serialization id stays the same across compatible edits to the field
	 * list.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 批次id
	*/
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("BATCH_ID")
	private Long batchId;

	/**
	* 字段分类
	*/
	@ApiModelProperty(value = "字段分类")
	@TableField("FIELD_CLASSIFY")
	private String fieldClassify;

	/**
	* 字段名称
	*/
	@ApiModelProperty(value = "字段名称")
	@TableField("FIELD_NAME")
	private String fieldName;

	/**
	* 字段类型
	*/
	@ApiModelProperty(value = "字段类型")
	@TableField("FIELD_TYPE")
	private String fieldType;

	/**
	* 字段说明
	*/
	@ApiModelProperty(value = "字段说明")
	@TableField("FIELD_COMMENT")
	private String fieldComment;

	/**
	* 引用类型
	*/
	@ApiModelProperty(value = "引用类型")
	@TableField("REF_TYPE")
	private String refType;

	/**
	* 引用内容
	*/
	@ApiModelProperty(value = "引用内容")
	@TableField("REF_CONTENT")
	private String refContent;

	/**
	* 校验类型
	*/
	@ApiModelProperty(value = "校验类型")
	@TableField("VALIDATE_TYPE")
	private String validateType;

	/**
	* 最大长度
	*/
	@ApiModelProperty(value = "最大长度")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("MAX_LENGTH")
	private Integer maxLength;

	/**
	* 是否必填 0否 1是
	*/
	@ApiModelProperty(value = "是否必填 0否 1是")
	@TableField("IS_REQUIRED")
	private String isRequired;

	/**
	* 排序
	*/
	@ApiModelProperty(value = "排序")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("SORT")
	private Integer sort;

	/**
	* 数据集字段id
	*/
	@ApiModelProperty(value = "数据集字段id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("MODEL_FIELD_ID")
	private Long modelFieldId;

}
