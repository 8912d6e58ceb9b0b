/*
 * View object for a class that extends the Class entity with display names (major, direction, head
 * teacher, instructors, department, campus), a search key, a teacher name-or-number search key, a
 * student count and a disabled flag. Lombok generates the accessors, and its equals and hashCode
 * also compare the inherited Class fields.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 班级表 视图对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClassVO对象", description = "班级")
public class ClassVO extends com.drarara.basedata.entity.Class {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey ;

	@ApiModelProperty("专业名称")
	private String majorName ;

	@ApiModelProperty("专业方向名称")
	private String directionName ;

	@ApiModelProperty("班主任名称")
	private String teacherName ;
	
	@ApiModelProperty("辅导员名称（辅导员可能不止一个，多个之间用逗号分隔）")
	private String instructorName;

	@ApiModelProperty("教师或工号关键字模糊查询字段")
	private String teacherNameOrTeacherNoKey;

	/**
	 * The head count is held as a String, not a number.
	 */
	@ApiModelProperty("班级人数")
	private String classStudentNum;
	
	@ApiModelProperty("disabled")
	private Boolean disabled;
	
	@ApiModelProperty("院系名称")
	private String deptName;
	
	@ApiModelProperty("所属校区名称")
	private String campusName;


}
