/*
 * EasyExcel row model for importing class-teacher assignments with one class per row: type, staff
 * number and class name, each with a header marked by *. The last two columns are 30 characters
 * wide, and the error column comes from ExcelTemplate.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 带班教师导入模板（单个班级）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassTeacherSingleTemplate extends ExcelTemplate {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("带班类型")
	@ExcelProperty("*带班类型")
	private String type;

	@ApiModelProperty("教工号")
	@ColumnWidth(30)
	@ExcelProperty("*教工号")
	private String teacherNo;

	/**
	 * One class name per cell; the V2 template takes a collection of names instead.
	 */
	@ApiModelProperty("班级名称")
	@ColumnWidth(30)
	@ExcelProperty("*班级名称")
	private String className;
}
