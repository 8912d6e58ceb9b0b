/*
 * Carries one student change record together with String display fields (student number, name,
 * sex, ID card, the college, major and class before and after the change, change date text,
 * resulting status, reason, applicant and approval names) plus a quick-search keyword, as a
 * Swagger-documented model. The inherited entity fields and these extra fields travel together in
 * one object.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentChange;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates getters, setters and toString, and callSuper = true makes equals and hashCode
 * also compare the inherited StudentChange fields, so two objects with matching display fields but
 * different underlying records are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentChangeVO对象", description = "StudentChangeVO对象")
public class StudentChangeVO extends StudentChange {
	/**
	 * A fixed serialization version, so Java serialization, where it is used, does not compute one
	 * from the class structure, and adding fields does not change it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 身份证号
	 */
	@ApiModelProperty(value = "身份证号")
	private String idCard;

	/**
	 * 原学院
	 */
	@ApiModelProperty(value = "原学院")
	private String oldDeptName;

	/**
	 * 原专业
	 */
	@ApiModelProperty(value = "原专业")
	private String oldMajorName;

	/**
	 * 原班级
	 */
	@ApiModelProperty(value = "原班级")
	private String oldClassName;

	/**
	 * 异动后学院
	 */
	@ApiModelProperty(value = "异动后学院")
	private String newDeptName;

	/**
	 * 异动后专业
	 */
	@ApiModelProperty(value = "异动后专业")
	private String newMajorName;

	/**
	 * 异动后班级
	 */
	@ApiModelProperty(value = "异动后班级")
	private String newClassName;

	/**
	 * 异动日期字符串
	 */
	@ApiModelProperty(value = "异动日期字符串")
	private String changeDateStr;

	/**
	 * 学年（暂无用）
	 */
	@ApiModelProperty(value = "学年(暂无用)")
	private String schoolYearName;

	/**
	 * 学期（暂无用）
	 */
	@ApiModelProperty(value = "学期(暂无用)")
	private String semesterName;

	/**
	 * 异动后学生状态
	 */
	@ApiModelProperty(value = "异动后学生状态")
	private String status;

	/**
	 * 异动后是否在籍
	 */
	@ApiModelProperty(value = "异动后是否在籍")
	private String isAbsentee;

	/**
	 * 异动原因
	 */
	@ApiModelProperty(value = "异动原因")
	private String reasonName;

	/**
	 * 申请人姓名
	 */
	@ApiModelProperty(value = "申请人姓名")
	private String personName;

	/**
	 * 异动类型名称
	 */
	@ApiModelProperty(value = "异动类型名称")
	private String changeTypeName;

	/**
	 * 审核状态名称
	 */
	@ApiModelProperty(value = "审核状态名称")
	private String approveStatusName;


}
