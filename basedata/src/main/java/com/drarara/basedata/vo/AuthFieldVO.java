/*
 * Extends the permission field entity with its module name, code and type, a query keyword, and
 * edit and view permissions, for API responses and searches.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.AuthField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 基础信息权限字段 视图实体类
 */
@Data
@ApiModel(value = "AuthFieldVO对象", description = "基础信息权限字段")
@EqualsAndHashCode(callSuper = true)
public class AuthFieldVO extends AuthField {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "关键字")
	private String queryKey;
	@ApiModelProperty(value = "模块名称")
	private String groupName;
	@ApiModelProperty(value = "模块编码")
	private String groupCode;
	@ApiModelProperty(value = "模块类型")
	private String groupType;
	/**
	 * Held as strings, not booleans, so the allowed values depend on whoever sets them.
	 */
	@ApiModelProperty(value = "允许编辑")
	private String allowEdit;
	@ApiModelProperty(value = "允许查看")
	private String allowView;

}
