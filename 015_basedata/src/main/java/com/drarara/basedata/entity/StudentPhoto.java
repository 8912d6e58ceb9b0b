/*
 * Maps each row of base_student_photo to one object that holds several photo fields for a student,
 * with the shared columns coming from BasicEntity. MyBatis-Plus reads and writes the table through
 * this class, and Jackson uses it for JSON. The student id is written as a JSON string, and a
 * separate serializer handles it when it is null.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * Lombok generates the accessors, and equality and hash codes include the BasicEntity fields, so
 * two objects with the same photos but different base fields are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_photo")
@ApiModel(value = "StudentPhoto对象", description = "学生照片表")
public class StudentPhoto extends BasicEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 学生id
	 */
	@ApiModelProperty("学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 高考照片
	 */
	@ApiModelProperty("高考照片")
	private String examsPhoto;
	/**
	 * 人脸照片
	 */
	@ApiModelProperty("人脸照片")
	private String facePhoto;
	/**
	 * 在校生照片
	 */
	@ApiModelProperty("在校生照片")
	private String studentPhoto;
	/**
	 * 生活照片
	 */
	@ApiModelProperty("生活照片")
	private String personalPicture;
	/**
	 * 毕业生照片
	 */
	@ApiModelProperty("毕业生照片")
	private String graduationPicture;
	
}
