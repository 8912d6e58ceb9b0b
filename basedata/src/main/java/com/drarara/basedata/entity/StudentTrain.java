/*
 * Entity for base_student_train that ties a training-experience record to a student through
 * studentId. The column name is set explicitly to student_id, and the id is written to JSON as a
 * string to keep its full precision. There is no nullsUsing here, so a null uses Jackson's default
 * output.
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

/**
 * 学生培训经历实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_train")
@ApiModel(value = "StudentTrain对象", description = "学生培训经历")
public class StudentTrain extends BasicEntity {

	/**
	 * Explicit serialization version; changing it breaks deserialization of instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "学生id")
	@TableField(value = "student_id")
	private Long studentId;
}
