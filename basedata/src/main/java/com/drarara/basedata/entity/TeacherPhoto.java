/*
 * Tenant-scoped MyBatis-Plus entity for base_teacher_photo that keeps a teacher id with an
 * original and a new photo string. No field has @TableField, so columns come from MyBatis-Plus
 * default name mapping. The teacher id is written to JSON as a string, so JavaScript clients keep
 * full precision on large Long values.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 教职工照片 实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("base_teacher_photo")
@ApiModel(value = "TeacherPhoto对象", description = "教职工照片")
public class TeacherPhoto extends TenantBasicEntity implements Serializable {

	/**
	 * Explicit version id for the Serializable contract declared on this class; keep it stable so
	 * previously serialized instances can still be deserialized.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 教工id
	*/
		@ApiModelProperty(value = "教工id")
		@JsonSerialize(using = ToStringSerializer.class)
		private Long teacherId;
	/**
	* 原始照片
	*/
		@ApiModelProperty(value = "原始照片")
		private String photoOld;
	/**
	* 新照片
	*/
		@ApiModelProperty(value = "新照片")
		private String photoNew;


}
