/*
 * View object for a class (班级) that extends the class entity with display fields (major,
 * direction, head teacher, instructor and department names, student count) and query inputs (a
 * quick-search key and a teacher name-or-number fuzzy key). Lombok @Data generates the accessors,
 * and @EqualsAndHashCode(callSuper = true) makes equality include the inherited entity fields. The
 * superclass is written fully qualified because the bare name Class would otherwise resolve to
 * java.lang.Class.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Class视图包装类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClassVO对象", description = "班级")
public class ClassVO extends com.drarara.basedata.entity.Class {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;

	/**
	 * 专业方向名称
	 */
	@ApiModelProperty(value = "专业方向名称")
	private String directionName;

	/**
	 * 班主任名称
	 */
	@ApiModelProperty(value = "班主任名称")
	private String teacherName;

	/**
	 * 辅导员名称（辅导员可能不止一个，多个之间用逗号分隔）
	 */
	@ApiModelProperty(value = "辅导员名称（辅导员可能不止一个，多个之间用逗号分隔）")
	private String instructorName;

	/**
	 * 教师或工号关键字模糊查询字段
	 */
	@ApiModelProperty(value = "教师或工号关键字模糊查询字段")
	private String teacherNameOrTeacherNoKey;

	/**
	 * 班级人数
	 */
	@ApiModelProperty(value = "班级人数")
	private String classStudentNum;

	/**
	 * classStudentNum above is held as a String, not a number, and disabled is a nullable Boolean,
	 * so an unset value stays null rather than false.
	 */
	@ApiModelProperty(value ="disabled")
	private Boolean disabled;
	/**
	 * 院系名称
	 */
	@ApiModelProperty(value ="院系名称")
	private String deptName;



}
