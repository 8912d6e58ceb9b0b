/*
 * A flat, serializable row that pairs a department and its parent department with a count of
 * staff. It extends no entity, so every field it carries is declared here.
 */
package com.drarara.basedata.vo;

import java.io.Serializable;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 部门及其教职工人数
 */
@Data
@ApiModel(value = "TeacherDeptVO对象", description = "部门及其教职工人数")
public class TeacherDeptVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "部门id")
	private Long deptId;

	@ApiModelProperty(value = "部门编码")
	private String deptCode;

	@ApiModelProperty(value = "部门名称")
	private String deptName;

	@ApiModelProperty(value = "上级部门id")
	private Long parentId;

	@ApiModelProperty(value = "上级部门编码")
	private String parentCode;

	@ApiModelProperty(value = "上级部门名称")
	private String parentName;

	/**
	 * Holds the ancestor list as one string, as it is read, with no parsing here.
	 */
	@ApiModelProperty(value = "祖级列表")
	private String ancestors;

	/**
	 * The count is an Integer, so unlike an int it can be null when no count was set.
	 */
	@ApiModelProperty(value = "教职工人数")
	private Integer teacherNum;
}
