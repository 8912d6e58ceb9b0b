/*
 * Carries one department in source form as a plain data class with no table mapping and no parent
 * type. It is keyed by deptCode and points to its parent by parentDeptCode rather than by id.
 */
package com.drarara.basedata.sync.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 同步机构视图 实体类
 */
@Data
@ApiModel(value = "DeptView对象", description = "同步机构视图")
public class DeptView {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "机构代码")
	private String deptCode;

	@ApiModelProperty(value = "机构名称")
	private String deptName;

	@ApiModelProperty(value = "机构类别")
	private String classes;

	@ApiModelProperty(value = "机构简称")
	private String shortName;

	@ApiModelProperty(value = "机构简介")
	private String intro;

	@ApiModelProperty(value = "负责人")
	private String principal;

	@ApiModelProperty(value = "负责人电话")
	private String principalPhone;

	@ApiModelProperty(value = "排序")
	private Integer sort;

	/**
	 * The parent is named by its code, so finding the parent row needs a lookup by deptCode.
	 */
	@ApiModelProperty(value = "上级机构代码")
	private String parentDeptCode;

	/**
	 * sfqy and status are two separate text flags, and each one is read on its own.
	 */
	@ApiModelProperty(value = "是否启用")
	private String sfqy;

	@ApiModelProperty(value = "有效标识")
	private String status;

}
