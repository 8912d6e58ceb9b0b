/*
 * Binds one spreadsheet row, a student number and a parent phone, to these fields by header text.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class SimStuParentPhoneEditTemplate extends ExcelTemplate {

	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;

	@ApiModelProperty(value = "家长手机号")
	@ExcelProperty("*家长手机号")
	private String parentPhone;

	/**
	 * Has no column, so reading a sheet leaves it null.
	 */
	@ExcelIgnore
	private Long studentId;
}
