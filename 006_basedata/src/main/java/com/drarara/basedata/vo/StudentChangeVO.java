/*
 * Extends the student change record with fields for queries and display. It adds a quick-query
 * keyword and department, major, grade and class filters. It also carries the student's number,
 * name and sex, the old and new department, major and class names, and the change time, school
 * year and semester as text.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.entity.StudentChange;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * Lombok generates the accessors. The equals and hashCode methods also compare the inherited
 * StudentChange fields, so two objects with equal extra fields but different change records are
 * not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentChangeVO对象", description = "StudentChangeVO对象")
public class StudentChangeVO extends StudentChange {
	private static final long serialVersionUID = 1L;
    /**
     * The department, major and class ids below are written to JSON as strings, and a null id goes
     * to NumNullJsonSerializer instead of Jackson's default null output.
     */
    @ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	//学院id
	@ApiModelProperty(value = "学院")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private String deptId;

	//专业
	@ApiModelProperty(value = "专业")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private String majorId;

	//年级
	@ApiModelProperty(value = "年级")
	private String grade;

	//行政班id
	@ApiModelProperty(value = "班级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private String classId;

    //学号
    @ApiModelProperty(value = "学号")
	private String studentNo;

	//姓名
	@ApiModelProperty(value = "姓名")
	private String studentName;

	//性别
	@ApiModelProperty(value = "性别")
	private String sex;

	//原学生所属院系
	@ApiModelProperty(value = "原学院")
	private String oldDeptName;

	//原学生所属专业
	@ApiModelProperty(value = "原专业")
	private String oldMajorName;

	//原学生所属班级
	@ApiModelProperty(value = "原班级")
	private String oldClassName;

	//异动后学生所属院系
	@ApiModelProperty(value = "异动后学院")
	private String newDeptName;

	//异动后学生所属专业
	@ApiModelProperty(value = "异动后专业")
	private String newMajorName;

	//异动后学生所属班级
	@ApiModelProperty(value = "异动后班级")
	private String newClassName;

	//异动时间
	@ApiModelProperty(value = "异动时间")
	private String changeTime;
	/**
	 * The school year and semester are carried as names, like the other display fields.
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYearName;
	@ApiModelProperty(value = "学期")
	private String semesterName;
}
