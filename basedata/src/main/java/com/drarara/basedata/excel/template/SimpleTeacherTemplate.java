/*
 * EasyExcel row model for a simplified staff import. It has six required columns, marked with * in
 * their headers: staff number, name, sex, ID type, ID number and department. These are followed by
 * optional phone, position and remark columns.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 教职工（简版）导入模板类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SimpleTeacherTemplate extends ExcelTemplate {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("教工号")
	@ExcelProperty("*教工号")
	private String teacherNo;

	@ApiModelProperty("姓名")
	@ExcelProperty("*姓名")
	private String teacherName;

	@ApiModelProperty("性别")
	@ExcelProperty("*性别")
	private String sex;

	@ApiModelProperty("证件类型")
	@ExcelProperty("*证件类型")
	private String idType;

	/**
	 * A wider column so long ID numbers stay readable. The value is a String, which keeps leading
	 * zeros and letters.
	 */
	@ApiModelProperty("证件号码")
	@ColumnWidth(30)
	@ExcelProperty("*证件号码")
	private String idNo;

	@ApiModelProperty("所属部门")
	@ColumnWidth(30)
	@ExcelProperty("*所属部门")
	private String deptName;

	/**
	 * This header and the next two have no *, which marks them as optional. The * is only header
	 * text and enforces nothing by itself.
	 */
	@ApiModelProperty("联系电话")
	@ExcelProperty("联系电话")
	private String phone;

	@ApiModelProperty("现任职务")
	@ExcelProperty("现任职务")
	private String currentPosition;

	@ApiModelProperty("备注")
	@ColumnWidth(30)
	@ExcelProperty("备注")
	private String remark;
}
