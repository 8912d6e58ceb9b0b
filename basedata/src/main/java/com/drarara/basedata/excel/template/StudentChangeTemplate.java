/*
 * Holds one spreadsheet row for importing student status changes. EasyExcel matches each column by
 * its exact header text, including any leading asterisk, and stores the cell in a String field.
 * The @ExcelIgnore fields keep IDs and old and new placement values for each row. Lombok generates
 * the accessors, and equality also compares the ExcelTemplate fields.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学籍异动管理导入模板类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentChangeTemplate对象", description = "学籍异动管理导入")
public class StudentChangeTemplate extends ExcelTemplate {

	@ExcelProperty("*学号")
	private String studentNo;

	@ExcelProperty("*姓名")
	private String studentName;

	@ExcelProperty("*异动类别")
	private String changeType;

	@ExcelProperty("*异动原因")
	private String reasonName;

	/**
	 * The date is read as plain text, so the cell's contents arrive unparsed in whatever format
	 * the sheet uses.
	 */
	@ExcelProperty("*异动日期")
	private String changeDateStr;

	@ExcelProperty("异动后学院")
	private String newDeptName;

	@ExcelProperty("异动后专业")
	private String newMajorName;

	@ExcelProperty("异动后班级")
	private String newClassName;

	@ExcelProperty("异动后年级")
	private String newGrade;

	@ExcelProperty("备注")
	private String note;

	/**
	 * EasyExcel skips this field and the ignored fields that follow it, so they stay null until
	 * code sets them.
	 */
	@ExcelIgnore
	private Long studentId;

	@ExcelIgnore
	private Long reasonId;

	@ExcelIgnore
	private Long oldDeptId;

	@ExcelIgnore
	private Long oldMajorId;

	@ExcelIgnore
	private Long oldClassId;

	@ExcelIgnore
	private String oldGrade;

	@ExcelIgnore
	private Long newDeptId;

	@ExcelIgnore
	private Long newMajorId;

	@ExcelIgnore
	private Long newClassId;

	@ExcelIgnore
	private String approvalStatus;


	@ExcelIgnore
	private String newIsAbsentee;

	@ExcelIgnore
	private String newStatus;

	/**
	 * 文书号
	 */
	@ExcelProperty(value = "文书号")
	private String documentNumber;
}
