/*
 * EasyExcel row model for changing students' classes. The sheet supplies the student number and
 * class name, and the two id fields are kept out of the sheet.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生班级修改导入模板类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SimStuClassEditTemplate extends ExcelTemplate {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("学号")
	@ExcelProperty("*学号")
	private String studentNo;

	/**
	 * A 30-character column so long class names stay readable.
	 */
	@ApiModelProperty("班级名称")
	@ColumnWidth(30)
	@ExcelProperty("*班级名称")
	private String className;

	@ApiModelProperty("学生id")
	@ExcelIgnore
	private Long studentId;

	@ApiModelProperty("班级id")
	@ExcelIgnore
	private Long classId;
}
