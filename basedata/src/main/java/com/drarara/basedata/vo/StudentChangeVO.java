/*
 * Extends the student status-change entity with the readable fields a list or detail view needs
 * (the student's identity, the names of the old and new college, major and class, and the status,
 * reason, type and approval names) and with filter inputs (a quick-search key, college, major and
 * class IDs, the applicant, and a start and end change date). Dates are carried as strings, so
 * parsing and formatting happen wherever the object is filled or read. Lombok generates accessors
 * and toString, and callSuper = true makes equals and hashCode also compare the inherited entity
 * fields. The Swagger annotations only label each field in the generated API documentation.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentChange;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * StudentChangeVO数据传输对象实体类
 *
 */
@Data
@ApiModel(value = "StudentChangeVO对象", description = "StudentChangeVO对象")
@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class StudentChangeVO extends StudentChange {
	/**
	 * Fixed version number for Java serialization; a serialized instance whose number differs is
	 * rejected when it is read back, so change this only when old serialized forms should stop
	 * being accepted.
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
	 * 学年(暂无用)
	 */
	@ApiModelProperty(value = "学年(暂无用)")
	private String schoolYearName;

	/**
	 * 学期(暂无用)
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

	/**
	 * 异动文号
	 */
	@ApiModelProperty(value = "异动文号(示例学院定制)")
	private String changeTxtno;

	/**
	 * 学院ID
	 */
	@ApiModelProperty(value = "学院ID")
	private String deptId;

	/**
	 * 专业ID
	 */
	@ApiModelProperty(value = "专业ID")
	private String majorId;

	/**
	 * 班级ID
	 */
	@ApiModelProperty(value = "班级ID")
	private String classId;

	/**
	 * 申请人
	 */
	@ApiModelProperty(value = "申请人")
	private String applyPerson;

	/**
	 * 异动日期查询开始时间
	 */
	@ApiModelProperty(value = "异动日期查询开始时间")
	private String changeDateStartStr;

	/**
	 * 异动日期查询结束时间
	 */
	@ApiModelProperty(value = "异动日期查询结束时间")
	private String changeDateEndStr;


}
