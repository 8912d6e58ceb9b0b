package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Excel导入模板类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MajorTemplate extends ExcelTemplate {

	/**
	 * 专业代码
	 */
	@ExcelProperty("*专业代码")
	@ColumnWidth(25)
	private String majorCode;

	/**
	 * 专业名称
	 */
	@ExcelProperty("*专业名称")

	private String majorName;

	/**
	 * 专业简称
	 */
	@ExcelProperty("专业简称")
	private String majorShort;
	/**
	 * 学院名称
	 */
	@ColumnWidth(25)
	@ExcelProperty("*学院")
	private String deptName;
	//年级
	@ExcelProperty("年级")
	private String majorLevel;
	//学制
	@ExcelProperty("学制")
	private String majorSystem;

	//专业类别
	@ExcelProperty("专业类别")
	private String majorType;

	//教标代码
	@ExcelProperty("教标代码")
	private String educationCode;

	//教标名称
	@ExcelProperty("教标名称")
	private String educationName;

	//排序
	@ExcelProperty("排序")
	private String sort;

	//备注
	@ExcelIgnore
	@ExcelProperty("备注")
	private String remark;

}
