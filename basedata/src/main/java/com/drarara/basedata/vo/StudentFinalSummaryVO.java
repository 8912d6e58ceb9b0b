/*
 * Adds no fields to the student course-summary entity. The generated equals and hash code still
 * use the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentFinalSummary;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生结课总结视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "StudentFinalSummaryVO对象", description = "学生结课总结")
public class StudentFinalSummaryVO extends StudentFinalSummary {
	private static final long serialVersionUID = 1L;

}
