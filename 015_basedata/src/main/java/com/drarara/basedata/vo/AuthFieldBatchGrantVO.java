/*
 * Carries one batch grant request: a single role id paired with the list of field permission rows
 * to apply to it, serializable and described for Swagger.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.AuthFieldRole;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
@ApiModel(value = "字段批量授权VO", description = "字段批量授权")
public class AuthFieldBatchGrantVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("角色id")
	private Long roleId;

	@ApiModelProperty("权限列表")
	private List<AuthFieldRole> authFieldRoleList;
}
