package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 带班教师导入数据对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassTeacherTemplate extends ExcelTemplate {
	/**
	 * 带班类型
	 */
	@ExcelProperty("*带班类型")
	private String type;
	/**
	 * 姓名
	 */
	@ExcelProperty("姓名")
	private String teacherName;
	/**
	 * 工号
	 */
	@ExcelProperty("*教工号")
	private String teacherNo;
	/**
	 * 班级名称
	 */
	@ColumnWidth(30)
	@ExcelProperty("*班级名称集合")
	private String className;
	/**
	 * 是否主管院系学生工作
	 */
	@ColumnWidth(30)
	@ExcelProperty("*是否主管院系学生工作")
	private String processCheckAuthority;


}
