/*
 * Extends the teacher view with a class id and a class name. Its generated equality compares these
 * two fields and also the inherited TeacherVO fields.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 班级老师视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeacherClassVO对象", description = "班级老师")
public class TeacherClassVO extends TeacherVO {

	private static final long serialVersionUID = 1L;

	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	private String classId;

	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
	private String className;

}
