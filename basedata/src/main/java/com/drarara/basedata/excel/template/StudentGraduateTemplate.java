package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生届别模板
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentGraduateTemplate extends ExcelTemplate {

	/**
	 * 学号
	 */
    @ApiModelProperty("学号")
    @ExcelProperty("*学号")
    private String studentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty("姓名")
	@ExcelProperty("*姓名")
    private String studentName;

	/**
	 * 届别
	 */
	@ApiModelProperty("届别")
	@ExcelProperty("*届别")
	private String studentGraduate;

}
