/*
 * Maps one row of the base_student_photo table through MyBatis-Plus, pairing a student id with six
 * photo columns held as strings on top of the fields inherited from BasicEntity; Lombok generates
 * the accessors, and equals and hashCode also compare the inherited fields.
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
 * 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_photo")
@ApiModel(value = "StudentPhoto对象", description = "学生照片表")
public class StudentPhoto extends BasicEntity implements Serializable {

	/**
	 * Fixed serialization version; the studentId below is written to JSON as a string so large ids
	 * keep every digit in JavaScript clients, and a null studentId is written by
	 * BaseDataNullJsonSerializer rather than by the default null handling.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 学生id
	*/
		@ApiModelProperty(value = "学生id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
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
	/**
	* 其他照片
	*/
		@ApiModelProperty(value = "其他照片")
		private String otherPhoto;

}
