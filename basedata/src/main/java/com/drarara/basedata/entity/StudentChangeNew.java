/*
 * Maps BASE_STUDENT_CHANGE_NEW, with every column inherited from StudentChange, and adds size,
 * current and total for paging. Those three are marked TableField(exist = false), so MyBatis-Plus
 * leaves them out of the SQL it generates for this table, and they travel only in requests and
 * responses.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学籍异动记录(定制模块),字段同学籍异动记录,另带分页参数
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "StudentChangeNew对象", description = "学籍异动记录(定制模块)")
@TableName("BASE_STUDENT_CHANGE_NEW")
public class StudentChangeNew extends StudentChange {

	private static final long serialVersionUID = 1L;

	/**
	 * 每页条数
	 */
	@ApiModelProperty(value = "每页条数")
	@TableField(exist = false)
	private Integer size;

	/**
	 * 当前页
	 */
	@ApiModelProperty(value = "当前页")
	@TableField(exist = false)
	private Integer current;

	/**
	 * 总条数
	 */
	@ApiModelProperty(value = "总条数")
	@TableField(exist = false)
	private Long total;
}
