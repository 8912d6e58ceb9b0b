/*
 * Widens the class entity with display and filter values for views and queries, such as major,
 * direction, teacher, department and campus names, a quick-search key and id or grade collections
 * packed into strings. Headcounts are held as String, not numbers, and several teacher names share
 * one comma-separated string. The superclass is named in full because, without an import, the
 * plain name Class would resolve to java.lang.Class. Equality and hash codes include the inherited
 * entity fields.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 班级表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClassVO对象", description = "班级")
public class ClassVO extends com.drarara.basedata.entity.Class {

	/**
	 * Declared apart from the parent's own value, since serialization checks the serialVersionUID
	 * of each class in the hierarchy separately.
	 */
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
	 * disabled
	 */
	@ApiModelProperty(value = "disabled")
	private Boolean disabled;
	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	/**
	 * 所属校区名称
	 */
	@ApiModelProperty(value = "所属校区名称")
	private String campusName;
	/**
	 * 专业id集合
	 */
	@ApiModelProperty(value = "专业id集合")
	private String majorIds;
	/**
	 * 年级集合
	 */
	@ApiModelProperty(value = "年级集合")
	private String grades;
	/**
	 * 院系ID集合
	 */
	@ApiModelProperty(value = "院系ID集合")
	private String deptIds;
	/**
	 * 辅导员
	 */
	@ApiModelProperty(value = "辅导员")
	private String teacherNames;
	/**
	 * 班级人数
	 */
	@ApiModelProperty(value = "班级人数")
	private String classNum;
	/**
	 * 在校人数
	 */
	@ApiModelProperty(value = "在校人数")
	private String inSchoolNum;

	/**
	 * 学历代码
	 */
	@ApiModelProperty(value = "学历代码")
	private String educationCode;


}
