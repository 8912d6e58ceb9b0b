/*
 * Extends the student education-history entity with a resolved education-level name for display
 * alongside the inherited code fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentEdu;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生教育经历视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentEduVO对象", description = "学生教育经历")
public class StudentEduVO extends StudentEdu {
	private static final long serialVersionUID = 1L;

	/**
	 * 学历名称
	 */
	@ApiModelProperty(value = "学历名称")
	private String educationName;
}
