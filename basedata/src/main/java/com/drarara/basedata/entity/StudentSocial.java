/*
 * Entity for one social-relation record of a student in base_student_social, holding the person's
 * name, relation, work unit, duty, political status code and phone, tied to the student by
 * studentId. studentId is written to JSON as a string, with nulls handled by
 * BaseDataNullJsonSerializer. Lombok supplies accessors and equality that includes the BasicEntity
 * fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;


import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 学生社会关系实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_social")
@ApiModel(value = "StudentSocial对象", description = "学生社会关系")
public class StudentSocial extends BasicEntity {
	/**
	 * Explicit serialization version: changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "学生id")
	private Long studentId;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String name;

	/**
	 * 关系
	 */
	@ApiModelProperty(value = "关系")
	private String relation;

	/**
	 * 工作单位
	 */
	@ApiModelProperty(value = "工作单位")
	private String workUnit;

	/**
	 * 职务
	 */
	@ApiModelProperty(value = "职务")
	private String duty;

	/**
	 * 政治面貌
	 */
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	/**
	 * 联系电话
	 */
	@ApiModelProperty(value = "联系电话")
	private String phone;
}
