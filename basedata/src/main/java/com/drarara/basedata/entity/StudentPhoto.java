/*
 * Maps one row of table base_student_photo through MyBatis-Plus, holding a student id and eight
 * string photo columns for that student, one per kind of photo. Lombok generates the accessors,
 * and equals and hashCode include the BasicEntity fields. Jackson writes studentId as a string,
 * with null ids handled by BaseDataNullJsonSerializer.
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
 * 学生照片表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_photo")
@ApiModel(value = "StudentPhoto对象", description = "学生照片表")
public class StudentPhoto extends BasicEntity implements Serializable {

	/**
	 * Fixed serialization version: changing it stops previously serialized instances from being
	 * read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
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
	/**
	 * 其他照片
	 */
	@ApiModelProperty(value = "其他照片")
	private String otherPhoto;
	/**
	 * 入学照片
	 */
	@ApiModelProperty(value = "入学照片")
	private String enrolPhoto;
	/**
	 * 入伍照片
	 */
	@ApiModelProperty(value = "入伍照片")
	private String enlistPhoto;

}
