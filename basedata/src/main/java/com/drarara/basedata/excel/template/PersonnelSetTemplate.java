package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 签到人员导入模板类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PersonnelSetTemplate extends ExcelTemplate {
	/**
	 * 学号/教工号
	 */
	@ExcelProperty("*学号/教工号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ExcelProperty("*姓名")
	private String studentName;
}
