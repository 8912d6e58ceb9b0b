/*
 * Extends the staff teaching entity with display names for course type and course nature. One
 * object carries the entity fields and these readable labels together for the API model.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.TeacherCourse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  教职工教学信息视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeacherCourseVO对象", description = "教职工教学信息")
public class TeacherCourseVO extends TeacherCourse {
	private static final long serialVersionUID = 1L;

	/**
	 * 课程类型名称
	 */
	@ApiModelProperty(value = "课程类型名称")
	private String courseTypeName;
	/**
	 * 课程性质名称
	 */
	@ApiModelProperty(value = "课程性质名称")
	private String courseNatureName;

}
