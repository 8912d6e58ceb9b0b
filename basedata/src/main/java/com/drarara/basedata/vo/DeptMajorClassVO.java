/*
 * Flat serializable row carrying the id, code and name of a department, a major and a class
 * together, plus a student count. None of the ids has a string serializer, so they go out as JSON
 * numbers.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 院系-专业-班级（含学生人数）视图实体类
 *
 */
@Data
@ApiModel(value = "DeptMajorClassVO对象", description = "院系专业班级")
public class DeptMajorClassVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "院系id")
	private Long deptId;

	@ApiModelProperty(value = "院系代码")
	private String deptCode;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业id")
	private Long majorId;

	@ApiModelProperty(value = "专业代码")
	private String majorCode;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级id")
	private Long classId;

	@ApiModelProperty(value = "班级代码")
	private String classCode;

	@ApiModelProperty(value = "班级名称")
	private String className;

	/**
	 * Integer rather than int, so it can be null when no count was filled in.
	 */
	@ApiModelProperty(value = "学生人数")
	private Integer studentNum;
}
