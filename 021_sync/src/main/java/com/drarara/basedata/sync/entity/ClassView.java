/*
 * Plain data holder for one row of the temporary class-sync table: Lombok's @Data generates
 * getters, setters, equals, hashCode and toString, and each @ApiModelProperty labels a field in
 * the Swagger docs.
 */
package com.drarara.basedata.sync.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 同步班级信息临时表 实体类
 */
@Data
@ApiModel(value = "ClassView对象", description = "同步班级临时表")
public class ClassView  {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("班级代码")
	private String classCode;

	@ApiModelProperty("班级名称")
	private String className;

	@ApiModelProperty("班级简称")
	private String shortName;

	@ApiModelProperty("班级类型")
	private String classType;

	/**
	 * grade is the only numeric field; every other column, including the enable flag, is held as a
	 * String.
	 */
	@ApiModelProperty("所属年级")
	private Integer grade;

	@ApiModelProperty("专业代码")
	private String majorCode;

	@ApiModelProperty("专业方向代码")
	private String directionCode;

	@ApiModelProperty("院系代码")
	private String deptCode;

	@ApiModelProperty("是否启用")
	private String enable;

	@ApiModelProperty("教标代码")
	private String educationCode;

	@ApiModelProperty("教标名称")
	private String educationName;

	@ApiModelProperty("源头班级ID")
	private String originClassId;

}
