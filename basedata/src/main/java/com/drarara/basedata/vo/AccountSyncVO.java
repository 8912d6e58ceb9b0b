/*
 * Holds one account row for the authentication-platform push. Its thirteen fields follow the same
 * order as the thirteen columns of CasPushTool's account insert: id binds ID and uid binds the UID
 * or UID_ column. The flag fields are Integer rather than int, so an unset flag stays null instead
 * of defaulting to 0.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 同步到认证中台的账号数据
 */
@Data
@ApiModel(value = "AccountSyncVO对象", description = "同步到认证中台的账号数据")
public class AccountSyncVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "账号ID（学号/工号）")
	private String id;

	@ApiModelProperty(value = "是否删除")
	private Integer deleted;

	@ApiModelProperty(value = "账号UID")
	private String uid;

	@ApiModelProperty(value = "密码")
	private String password;

	@ApiModelProperty(value = "姓名")
	private String name;

	@ApiModelProperty(value = "证件类型")
	private String certificateTypeId;

	@ApiModelProperty(value = "证件号码")
	private String certificateNumber;

	@ApiModelProperty(value = "账号名")
	private String accountName;

	@ApiModelProperty(value = "组织机构ID")
	private String organizationId;

	@ApiModelProperty(value = "身份类型")
	private String identityTypeId;

	@ApiModelProperty(value = "是否激活")
	private Integer activation;

	@ApiModelProperty(value = "状态")
	private Integer state;

	@ApiModelProperty(value = "是否数据中心数据")
	private Integer isDataCenter;

}
