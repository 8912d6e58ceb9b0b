/*
 * Shared base for the Excel row templates in this package. Every subclass inherits its
 * Serializable marker and the errorMsg field.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 导入导出模板的父类：每行的校验错误信息（子类字段之后的一列）
 */
@Data
public class ExcelTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 错误信息
	 */
	@ExcelProperty("错误信息")
	private String errorMsg;

}
