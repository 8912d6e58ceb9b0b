package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * student
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentChangeTemplateV1对象", description = "学籍异动管理导入")
public class StudentChangeTemplateV1 extends ExcelTemplate {

	/**
	 * 文书号
	 */
	@ExcelProperty(value = "文书号")
	private String documentNumber;
	/**
	 * 学号
	 */
	@ExcelProperty(value = "*学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ExcelProperty(value = "*姓名")
	private String studentName;
	/**
	 * 异动学年
	 */
	@ExcelProperty(value = "异动学年")
	private String schoolYear;
	/**
	 * 异动学期
	 */
	@ExcelProperty(value = "异动学期")
	private String schoolTerm;
	/**
	 * 异动类别
	 */
	@ExcelProperty(value = "*异动类别")
	private String changeTypeName;


	/**
	 * 异动原因
	 */
	@ExcelProperty(value = "*异动原因")
	private String reasonName;
	/**
	 * 异动日期
	 */
	@ExcelProperty(value = "*异动日期")
	private String changeDateStr;
	/**
	 * 异动后学院
	 */
	@ExcelProperty(value = "异动后学院")
	private String newDeptName;

	/**
	 * 异动后专业
	 */
	@ExcelProperty(value = "异动后专业")
	private String newMajorName;

	/**
	 * 异动后班级
	 */
	@ExcelProperty(value = "异动后班级")
	private String newClassName;

	/**
	 * 异动后年级
	 */
	@ExcelProperty(value = "异动后年级")
	private String newGrade;

	/**
	 * 备注
	 */
	@ExcelProperty(value = "备注")
	private String note;

	/**
	 * 学生id
	 */
	@ExcelIgnore
	private Long studentId;

	/**
	 * 异动类型
	 */
	@ExcelIgnore
	private String changeType;



	/**
	 * 异动理由
	 */
	@ExcelIgnore
	private Long reasonId;
	/**
	 * 异动前学院
	 */
	@ExcelIgnore
	private Long oldDeptId;

	/**
	 * 异动前专业
	 */
	@ExcelIgnore
	private Long oldMajorId;

	/**
	 * 异动前班级
	 */
	@ExcelIgnore
	private Long oldClassId;

	/**
	 * 异动前年级
	 */
	@ExcelIgnore
	private String oldGrade;

	/**
	 * 异动后学院
	 */
	@ExcelIgnore
	private Long newDeptId;

	/**
	 * 异动后专业
	 */
	@ExcelIgnore
	private Long newMajorId;

	/**
	 * 异动后班级
	 */
	@ExcelIgnore
	private Long newClassId;

	/**
	 * 是否审批
	 */
	@ExcelIgnore
	private String approvalStatus;

	/**
	 * 异动后离校状态
	 */
	@ExcelIgnore
	private String newIsAbsentee;

	/**
	 * 异动后学籍状态
	 */
	@ExcelIgnore
	private String newStatus;

	/**
	 * 异动后在籍状态
	 */
	@ExcelIgnore
	private String newIsInSchool;

	/**
	 * 异动前离校状态
	 */
	@ExcelIgnore
	private String oldIsAbsentee;

	/**
	 * 异动前学籍状态
	 */
	@ExcelIgnore
	private String oldStatus;

	/**
	 * 异动前在籍状态
	 */
	@ExcelIgnore
	private String oldIsInSchool;


	/**
	 * id
	 */
	@ExcelIgnore
	private Long id;

}
