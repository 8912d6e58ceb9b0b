/*
 * Serializable organization record prepared for syncing to the authentication platform. Ids, codes
 * and the type are strings, while deleted, state, enable and isDataCenter are nullable Integer
 * flags whose values the caller chooses.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 同步到认证中台的组织机构数据
 */
@Data
@ApiModel(value = "OrgSyncVO对象", description = "同步到认证中台的组织机构数据")
public class OrgSyncVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "组织机构ID")
	private String id;

	@ApiModelProperty(value = "是否删除")
	private Integer deleted;

	/**
	 * Links to the parent's id field, so a tree is rebuilt by matching these string ids.
	 */
	@ApiModelProperty(value = "上级组织机构ID")
	private String parentOrganizationId;

	@ApiModelProperty(value = "编码")
	private String code;

	@ApiModelProperty(value = "名称")
	private String name;

	@ApiModelProperty(value = "描述")
	private String description;

	@ApiModelProperty(value = "类型")
	private String typeId;

	@ApiModelProperty(value = "状态")
	private Integer state;

	@ApiModelProperty(value = "是否启用")
	private Integer enable;

	@ApiModelProperty(value = "是否数据中心数据")
	private Integer isDataCenter;

}
