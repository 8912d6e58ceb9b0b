/*
 * Extends the class entity with display names, a head count and filter keys, so one object carries
 * both a class record and its lookups. Lombok builds the accessors, and equals and hashCode also
 * compare the inherited entity fields. The parent is written with its full package name because a
 * bare Class would resolve to java.lang.Class.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClassVO对象", description = "班级")
public class ClassVO extends com.drarara.basedata.entity.Class {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	@ApiModelProperty(value = "专业方向名称")
	private String directionName;
	@ApiModelProperty(value = "班主任名称")
	private String teacherName;
	@ApiModelProperty(value = "辅导员名称（辅导员可能不止一个，多个之间用逗号分隔）")
	private String instructorName;
	@ApiModelProperty(value = "教师或工号关键字模糊查询字段")
	private String teacherNameOrTeacherNoKey;
	@ApiModelProperty(value = "班级人数")
	private String classStudentNum;
	@ApiModelProperty(value = "disabled")
	private Boolean disabled;
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	@ApiModelProperty(value = "所属校区名称")
	private String campusName;
	/**
	 * Both filter sets are single Strings rather than lists, so any splitting into separate values
	 * happens where they are read.
	 */
	@ApiModelProperty(value = "专业id集合")
	private String majorIds;
	@ApiModelProperty(value = "年级集合")
	private String grades;


}
