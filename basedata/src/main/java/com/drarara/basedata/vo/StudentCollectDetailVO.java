/*
 * Extends the collection detail entity with extra fields for API output: a quick-search keyword,
 * field metadata mapped to columns through MyBatis-Plus @TableField, and display names for the
 * original and modified values. Lombok generates the accessors, and equals and hashCode also
 * compare the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.StudentCollectDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * StudentCollectDetailVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentCollectDetailVO对象", description = "信息采集子表")
public class StudentCollectDetailVO extends StudentCollectDetail {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "字段名称")
	private String fieldName;

	@ApiModelProperty(value = "字段分类")
	private String fieldClassify;

	@ApiModelProperty(value = "字段类型")
	@TableField("FIELD_TYPE")
	private String fieldType;

	@ApiModelProperty(value = "字段说明")
	@TableField("FIELD_COMMENT")
	private String fieldComment;

	@ApiModelProperty(value = "引用类型")
	@TableField("REF_TYPE")
	private String refType;

	@ApiModelProperty(value = "引用内容")
	@TableField("REF_CONTENT")
	private String refContent;

	@ApiModelProperty(value = "校验类型")
	@TableField("VALIDATE_TYPE")
	private String validateType;

	/**
	 * Jackson writes this number as a JSON string through ToStringSerializer, so 200 becomes
	 * "200"; a null value is handed to BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "最大长度")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("MAX_LENGTH")
	private Integer maxLength;

	/**
	 * Kept as a string flag, "0" for no and "1" for yes, rather than a boolean.
	 */
	@ApiModelProperty(value = "是否必填 0否 1是")
	@TableField("IS_REQUIRED")
	private String isRequired;

	/**
	 * Serialized the same way as maxLength, but it has no column mapping.
	 */
	@ApiModelProperty(value = "排序")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer sort;

	@ApiModelProperty(value = "原始值")
	private String originalValueName;

	@ApiModelProperty(value = "修改值")
	private String modifyValueName;
}
