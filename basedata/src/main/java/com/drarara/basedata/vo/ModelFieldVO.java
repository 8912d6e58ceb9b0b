/*
 * Extends the model-field entity with a selection flag, stored as a string where "1" marks a
 * selected field.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.ModelField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 模型字段视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ModelFieldVO对象", description = "模型字段视图实体类")
public class ModelFieldVO extends ModelField {

	private static final long serialVersionUID = 1L;

	/**
	 * 是否选中（1 选中）
	 */
	@ApiModelProperty(value = "是否选中")
	private String isChecked;
}
