/*
 * EasyExcel row model for class-teacher import. It adds a job type column and a column for whether
 * the teacher manages student work, and the error message column is inherited from ExcelTemplate.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 带班教师导入模板（含工作类型、是否主管学生工作）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassTeacherTemplateV2 extends ExcelTemplate {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("带班类型")
	@ExcelProperty("*带班类型")
	private String type;

	@ApiModelProperty("教工号")
	@ExcelProperty("*教工号")
	private String teacherNo;

	/**
	 * The header asks for a collection of class names, but the field is a single String, so it
	 * holds the whole cell text unsplit.
	 */
	@ApiModelProperty("班级名称集合")
	@ColumnWidth(30)
	@ExcelProperty("*班级名称集合")
	private String className;

	@ApiModelProperty("工作类型")
	@ExcelProperty("*工作类型")
	private String jobType;

	/**
	 * A text flag, not a Boolean, so any cell wording is read as given.
	 */
	@ApiModelProperty("是否主管学生工作")
	@ColumnWidth(30)
	@ExcelProperty("*是否主管学生工作")
	private String isManage;
}
