/*
 * EasyExcel row model for importing student fee status per school year. The student number, school
 * year and paid flag columns are required, and the amount due is optional.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生缴费信息导入模板类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentRegisterPayTemplate extends ExcelTemplate {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("学号")
	@ExcelProperty("*学号")
	private String studentNo;

	@ApiModelProperty("学年")
	@ExcelProperty("*学年")
	private String schoolYear;

	/**
	 * The amount is text, not a number, so a value such as 5000.00 or an empty cell arrives
	 * unparsed and needs conversion before any arithmetic.
	 */
	@ApiModelProperty("应缴金额")
	@ColumnWidth(40)
	@ExcelProperty("应缴金额")
	private String amountPayable;

	/**
	 * A text flag, so the cell wording is read as given rather than as a Boolean.
	 */
	@ApiModelProperty("是否缴费")
	@ExcelProperty("*是否缴费")
	private String isPay;

	/**
	 * Not read from or written to the sheet; it can only be filled in code.
	 */
	@ApiModelProperty("学生id")
	@ExcelIgnore
	private Long studentId;
}
