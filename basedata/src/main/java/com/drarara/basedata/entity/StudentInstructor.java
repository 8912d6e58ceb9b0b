/*
 * A MyBatis-Plus entity for the table BASE_STUDENT_INSTRUCTOR, where each row links one student id
 * to one teacher id. Shared columns come from BasicEntity, and Lombok's equals and hashCode
 * include them through callSuper. Both ids are written to JSON as strings, so clients that parse
 * numbers as doubles keep every digit of large ids. Null ids go through NumNullJsonSerializer.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * <p>
 * Student Instructor 实体类
 * </p>
 *
 */
@Data
@TableName("BASE_STUDENT_INSTRUCTOR")
@ApiModel(value = "StudentInstructor对象", description = "学生导师关联表")
@EqualsAndHashCode(callSuper = true)
public class StudentInstructor extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/** 学生id */
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;

	/** 教师id*/
	@ApiModelProperty(value = "教师id")
	@TableField("TEACHER_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long teacherId;

}
