/*
 * Pairs a role alias with an account, one pair for each role membership to be synchronized.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 角色成员（同步到中台用户组成员）
 */
@Data
@ApiModel(value = "AccountRoleSyncVO对象", description = "角色成员")
public class AccountRoleSyncVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "角色别名")
	private String roleAlias;

	@ApiModelProperty(value = "账号")
	private String account;

}
