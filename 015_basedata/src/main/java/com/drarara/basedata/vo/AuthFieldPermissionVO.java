/*
 * Carries one field's authorization and form settings as a serializable response object: required,
 * edit and view flags, type, length limits, validation pattern, dictionary source, option label
 * and value keys and placeholder. Lombok @Data supplies the accessors, except for readonly, whose
 * getter is written by hand so its value is computed from allowEdit instead of stored.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "AuthFieldPermissionVO对象", description = "基础信息授权字段")
public class AuthFieldPermissionVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Jackson writes the Long id as a JSON string, so JavaScript clients do not lose precision on
	 * ids above 2^53.
	 */
	@JsonSerialize(using= ToStringSerializer.class)
	@ApiModelProperty(value = "字段id")
	private Long id;

	@ApiModelProperty(value = "字段编码")
	private String fieldCode;

	@ApiModelProperty(value = "字段名称")
	private String fieldName;

	@ApiModelProperty(value = "是否必填")
	private String required;

	@ApiModelProperty(value = "允许编辑")
	private String allowEdit;

	@ApiModelProperty(value = "允许查看")
	private String allowView;

	@ApiModelProperty(value = "字段类型")
	private String fieldType;

	/**
	 * The length limits are also written as JSON strings, for example "20" rather than 20.
	 */
	@JsonSerialize(using= ToStringSerializer.class)
	@ApiModelProperty(value = "最大长度")
	private Integer maxLength;

	@JsonSerialize(using= ToStringSerializer.class)
	@ApiModelProperty(value = "最小长度")
	private Integer minLength;

	@ApiModelProperty(value = "展示编码")
	private String fieldCodeView;

	@ApiModelProperty(value = "校验规则")
	private String pattern;

	@ApiModelProperty(value = "字典编码")
	private String dictCode;

	@ApiModelProperty(value = "字典url")
	private String dictUrl;

	@ApiModelProperty(value = "选项标签")
	private String propLabel;

	@ApiModelProperty(value = "选项值")
	private String propValue;

	@ApiModelProperty(value = "占位符")
	private String placeholder;

	/**
	 * Lombok sees the hand-written getter below and generates none of its own, so a value set here
	 * is never read back through getReadonly.
	 */
	@ApiModelProperty(value = "是否只读")
	private Boolean readonly;

	// Read-only is derived from allowEdit: anything other than "1" is read-only.
	public Boolean getReadonly() {
		// A null allowEdit also gives true, because "1".equals(null) is false; "0" gives true and
		// "1" gives false.
		return !"1".equals(this.allowEdit);
	}
}
