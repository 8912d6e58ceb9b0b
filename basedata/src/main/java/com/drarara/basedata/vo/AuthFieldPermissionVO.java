/*
 * Carries one form field's access and input settings as a serializable, Swagger-documented data
 * object. Lombok @Data generates accessors, equals, hashCode and toString, except the hand-written
 * readonly getter, which derives its answer from allowEdit.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 基础权限实体类
 *
 */
@Data
@ApiModel(value = "AuthFieldPermissionVO对象", description = "基础信息授权字段")
public class AuthFieldPermissionVO implements Serializable {

	/**
	 * Fixed serialization version; changing it stops previously serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 字段id
	 */
	@ApiModelProperty(value = "字段id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	/**
	 * 字段编码
	 */
	@ApiModelProperty(value = "字段编码")
	private String fieldCode;
	/**
	 * 字段名称
	 */
	@ApiModelProperty(value = "字段名称")
	private String fieldName;
	/**
	 * 是否必填
	 */
	@ApiModelProperty(value = "是否必填")
	private String required;
	/**
	 * 允许编辑
	 */
	@ApiModelProperty(value = "允许编辑")
	private String allowEdit;
	/**
	 * 允许查看
	 */
	@ApiModelProperty(value = "允许查看")
	private String allowView;
	/**
	 * 字段类型
	 */
	@ApiModelProperty(value = "字段类型")
	private String fieldType;
	/**
	 * ToStringSerializer writes the number as a JSON string, so 20 is sent as "20".
	 */
	@ApiModelProperty(value = "最大长度")
	@JsonSerialize(using = ToStringSerializer.class)
	private Integer maxLength;
	/**
	 * Sent as a JSON string in the same way as maxLength.
	 */
	@ApiModelProperty(value = "最小长度")
	@JsonSerialize(using = ToStringSerializer.class)
	private Integer minLength;
	/**
	 * 展示编码
	 */
	@ApiModelProperty(value = "展示编码")
	private String fieldCodeView;
	/**
	 * 校验规则
	 */
	@ApiModelProperty(value = "校验规则")
	private String pattern;
	/**
	 * 字典编码
	 */
	@ApiModelProperty(value = "字典编码")
	private String dictCode;
	/**
	 * 字典url
	 */
	@ApiModelProperty(value = "字典url")
	private String dictUrl;
	/**
	 * 选项标签
	 */
	@ApiModelProperty(value = "选项标签")
	private String propLabel;
	/**
	 * 选项值
	 */
	@ApiModelProperty(value = "选项值")
	private String propValue;
	/**
	 * 占位符
	 */
	@ApiModelProperty(value = "占位符")
	private String placeholder;
	/**
	 * 是否只读
	 */
	@ApiModelProperty(value = "是否只读")
	private Boolean readonly;
	/**
	 * Upload limits, read together with accept; nothing in this class checks or enforces them.
	 */
	@ApiModelProperty(value = "文件大小上限")
	private Integer fileSize;
	@ApiModelProperty(value = "文件个数上限")
	private Integer limit;
	@ApiModelProperty(value = "文件支持格式配置")
	private String accept;
	@ApiModelProperty("备注")
	private String remark;

	/**
	 * Ignores the readonly field: returns true unless allowEdit is exactly "1", so null, "0" or
	 * "Y" all give true. Lombok keeps this getter instead of generating one.
	 */
	public Boolean getReadonly() {
		return !"1".equals(this.allowEdit);
	}

}
