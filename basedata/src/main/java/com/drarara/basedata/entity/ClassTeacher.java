/*
 * Maps base_class_teacher, a link row that assigns one teacher to one class in a given role. Both
 * ids are written to JSON as strings, so large Long values keep their exact digits in JavaScript
 * clients. type holds a key of the jzgzw dictionary as a string, and that key tells which kind of
 * assignment the row records.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 带班教师实体类：班级与教师（辅导员、班主任等）的关联
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_class_teacher")
@ApiModel(value = "ClassTeacher对象", description = "带班教师")
public class ClassTeacher extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 班级id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "班级id")
	private Long classId;

	/**
	 * 教师id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "教师id")
	private Long teacherId;

	/**
	 * 带班类型（字典 jzgzw，如 16 辅导员、18 班主任）
	 */
	@ApiModelProperty(value = "带班类型")
	private String type;
}
