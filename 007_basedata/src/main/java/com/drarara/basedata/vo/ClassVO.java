/*
 * Extends the class entity with display names, head counts and filter keys, so one object carries
 * a class record plus its query and presentation extras. Lombok generates accessors, and equality
 * also calls the parent's equals.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Class;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * ClassVO对象
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "ClassVO对象", description = "班级")
public class ClassVO extends Class {
	/**
	 * A fixed version keeps serialized instances readable after compatible changes to this class.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "专业方向名称")
	private String directionName;

	@ApiModelProperty(value = "班主任名称")
	private String teacherName;

	@ApiModelProperty("辅导员名称（辅导员可能不止一个，多个之间用逗号分隔）")
	private String instructorName;

	@ApiModelProperty(value = "教师或工号关键字模糊查询字段")
	private String teacherNameOrTeacherNoKey;

	/**
	 * Counts are held as strings, so callers must parse them before doing arithmetic.
	 */
	@ApiModelProperty(value = "班级人数")
	private String classStudentNum;

	/**
	 * The wrapper Boolean stays null when unset rather than defaulting to false.
	 */
	@ApiModelProperty(value = "disabled")
	private Boolean disabled;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "所属校区名称")
	private String campusName;

	@ApiModelProperty(value = "专业id集合")
	private String majorIds;

	@ApiModelProperty(value = "年级集合")
	private String grades;

	@ApiModelProperty(value = "院系ID集合")
	private String deptIds;

	@ApiModelProperty(value = "辅导员")
	private String teacherNames;

	@ApiModelProperty(value = "班级人数")
	private String classNum;

	@ApiModelProperty(value = "在校人数")
	private String inSchoolNum;

	@ApiModelProperty(value = "班主任姓名")
	private String headmasterName;

	@ApiModelProperty(value = "辅导员姓名")
	private String tutorName;

	@ApiModelProperty(value = "辅导员")
	private String tutorInfo;

}
