/*
 * Maps each row of a student import sheet onto plain String fields, one per column. EasyExcel
 * binds every column by its @ExcelProperty header text, which includes any leading asterisk.
 * Lombok @Data generates the accessors, and equality also compares the fields inherited from
 * ExcelTemplate.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Excel导入模板类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SimpleStudentTemplate extends ExcelTemplate {

	@ApiModelProperty("学号")
	@ExcelProperty("*学号")
    private String studentNo;

	@ApiModelProperty("姓名")
	@ExcelProperty("*姓名")
    private String studentName;

	@ApiModelProperty("性别")
	@ExcelProperty("*性别")
	private String sex;

	@ApiModelProperty("学院")
	@ExcelProperty("*学院")
	private String deptName;

	@ApiModelProperty("专业")
	@ExcelProperty("*专业")
	private String majorName;

	@ApiModelProperty("年级")
	@ExcelProperty("*年级")
	private String grade;

	@ApiModelProperty("班级")
	@ExcelProperty("*班级")
	private String className;

	@ApiModelProperty("民族")
	@ExcelProperty("民族")
	private String nation;

	@ApiModelProperty("个人电话")
	@ExcelProperty("个人电话")
	private String personalTel;

	/**
	 * ID type and ID number both get a column width of 20 when a sheet is written. The ID number
	 * is stored as a String so its digits are kept exactly as typed.
	 */
	@ApiModelProperty("证件类型")
	@ColumnWidth(20)
	@ExcelProperty("*证件类型")
	private String idType;

	@ColumnWidth(20)
	@ApiModelProperty("证件号码")
	@ExcelProperty("*证件号码")
	private String idCard;

	/**
	 * Dates are held as raw text and nothing in this class parses them, so any format check
	 * happens wherever these rows are consumed.
	 */
	@ApiModelProperty("预毕业日期")
	@ExcelProperty("*预毕业日期")
	private String expectedGraduationDate;

	@ApiModelProperty("培养层次")
	@ExcelProperty("培养层次")
	private String trainingLevel;

	@ApiModelProperty("学制")
	@ExcelProperty("学制")
	private String educationalSystem;

	@ApiModelProperty("入学日期")
	@ExcelProperty("入学日期")
	private String enrollmentDate;

	@ApiModelProperty("学生状态")
	@ExcelProperty("*学生状态")
	private String status;

	@ApiModelProperty("是否在籍")
	@ExcelProperty("*是否在籍")
	private String isAbsentee;



}
