/*
 * Adds the class code and teacher number to the class-teacher link entity for display; equals and
 * hashCode also compare the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.ClassTeacher;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 班级教师中间表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClassTeacherVO对象", description = "班级教师中间表")
public class ClassTeacherVO extends ClassTeacher {

	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "班级代码")
	private String classCode;
	@ApiModelProperty(value = "教工号")
	private String teacherNo;

}
