/*
 * Extends the field-group entity with a queryKey search keyword; callSuper = true keeps the
 * inherited entity fields in equals and hashCode.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.AuthFieldGroup;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AuthFieldGroupVO对象", description = "基础信息权限字段组")
public class AuthFieldGroupVO extends AuthFieldGroup {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "关键字")
	private String queryKey;
}
