/*
 * Extends the field-permission group entity with a single string flag for whether the group's
 * fields may be edited. Equality and hash code cover the inherited entity fields as well as this
 * flag.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.AuthFieldGroup;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分组（含组内字段是否可编辑）视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AuthFieldGroupEditVO对象", description = "分组编辑状态")
public class AuthFieldGroupEditVO extends AuthFieldGroup {
	private static final long serialVersionUID = 1L;

	/**
	 * 组内字段是否可编辑 1是 0否
	 */
	@ApiModelProperty(value = "组内字段是否可编辑 1是 0否")
	private String groupFieldIsEdit;
}
