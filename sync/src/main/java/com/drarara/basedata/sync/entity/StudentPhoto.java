/*
 * Maps one row of the base_student_photo table, inheriting common columns from BasicEntity. It
 * holds a student id plus five String fields, one for each kind of photo.
 */
package com.drarara.basedata.sync.entity;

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

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_photo")
@ApiModel(value = "StudentPhoto对象", description = "学生照片表")
public class StudentPhoto extends BasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ToStringSerializer writes the 64-bit id into JSON as text, while null values go through
	 * BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;

	/**
	 * 高考照片
 	 */
	@ApiModelProperty(value = "高考照片")
	private String examsPhoto;
	/**
	 * 人脸照片
	 */
	@ApiModelProperty(value = "人脸照片")
	private String facePhoto;
	/**
	 * 在校生照片
	 */
	@ApiModelProperty(value = "在校生照片")
	private String studentPhoto;
	/**
	 * 生活照片
	 */
	@ApiModelProperty(value = "生活照片")
	private String personalPicture;
	/**
	 * 毕业生照片
	 */
	@ApiModelProperty(value = "毕业生照片")
	private String graduationPicture;

}
