package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 班级 导入模板
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassTemplate extends ExcelTemplate {
	/**
	  * 班级代码
	  */
	@ExcelProperty(value = "*班级代码")
	@ColumnWidth(25)
	private String classCode;
	/**
	  * 班级名称
	  */
	@ExcelProperty(value = "*班级名称")
	private String className;
	/**
	  * 班级类型
	  */
	@ExcelProperty(value = "*班级类型")
	private String classType;

	/**
	 * 所属学院
	 */
	@ColumnWidth(25)
	@ExcelProperty(value = "*学院")
	private String deptName;
	/**
	 * 行政年级
	 */
	@ExcelProperty(value = "*年级")
	private String grade;
	/**
	 * 所属专业
	 */
	@ColumnWidth(25)
	@ExcelProperty(value = "*专业")
	private String major;
	/**
	  * 培养层次
	  */
	@ExcelProperty(value = "培养层次")
	private String majorLevel;
	/**
	  * 专业方向
	  */
	@ExcelProperty(value = "专业方向")
	private String majorDirection;
	/**
	 * 是否启用
	 */
	@ExcelIgnore
	@ExcelProperty(value = "是否启用")
	private String enable;

	/**
	 * 排序
	 */
	@ExcelProperty(value = "排序")
	private String sort;
	/**
	 * 备注
	 */
	@ExcelIgnore
	@ExcelProperty(value = "备注")
	private String remark;
}
