/*
 * Row model for an organisation import sheet that maps each header, asterisk included, to a String
 * field; equality also compares fields inherited from ExcelTemplate.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeptTemplate extends ExcelTemplate {

	@ExcelProperty("*机构代码")
	private String deptCode;
	@ExcelProperty("*机构名称")
	private String deptName;
	@ExcelProperty("机构简称")
	private String shortName;
	@ExcelProperty("*机构类别")
	private String classes;
	@ExcelProperty("上级机构")
	private String parentDeptName;
	@ExcelProperty("机构介绍")
	private String intro;
	@ExcelProperty("负责人")
	private String principal;
	@ExcelProperty("负责人电话")
	private String principalPhone;
	@ExcelIgnore
	@ExcelProperty("*是否启用")
	private String sfqy;
	@ExcelProperty("排序")
	private String sort;
}
