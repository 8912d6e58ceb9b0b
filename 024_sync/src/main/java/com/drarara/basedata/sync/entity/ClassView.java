/*
 * Carries one class record: code, name, type, grade as an Integer, and the major and direction
 * codes that link it to a major; Lombok @Data supplies accessors, equals and hashCode.
 */
package com.drarara.basedata.sync.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * ClassView对象
 */
@Data
@ApiModel(value = "ClassView对象", description = "同步班级临时表")
public class ClassView {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "班级代码")
	private String classCode;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "班级类型")
	private String classType;

	@ApiModelProperty(value = "所属年级")
	private Integer grade;

	@ApiModelProperty(value = "专业代码")
	private String majorCode;

	@ApiModelProperty(value = "专业方向代码")
	private String directionCode;

}
