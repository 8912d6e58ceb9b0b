/*
 * Carries the fields of a forgotten-password request: account, id number, user id and new
 * password. Lombok @Data supplies the accessors, equals, hashCode and toString, and the Swagger
 * annotations only describe the model in the API docs.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 忘记密码账户信息
 */
@Data
@ApiModel(value = "AccountInfoVO对象", description = "忘记密码账户信息")
public class AccountInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 登录账号
	 */
	@ApiModelProperty(value = "登录账号")
	private String account;

	/**
	 * 证件号码
	 */
	@ApiModelProperty(value = "证件号码")
	private String idCard;

	/**
	 * 用户id
	 */
	@ApiModelProperty(value = "用户id")
	private String userId;

	/**
	 * 新密码
	 */
	@ApiModelProperty(value = "新密码")
	private String password;

}
