/*
 * Maps one row of the DORM_WXNY_STUDENT table to a MyBatis-Plus entity, with each field bound to
 * an upper-case column by @TableField and the tenant base fields inherited from TenantBasicEntity.
 * Lombok @Data generates the accessors, and equality and hashing include the superclass fields
 * because callSuper is true. Jackson writes studentId and both Integer flags as JSON strings,
 * which for the Long keeps IDs above 2^53 exact in JavaScript clients.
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

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生信息表实体类
 *
 */
@Data
@TableName("DORM_WXNY_STUDENT")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WxnyStudent对象", description = "学生信息表（示范学院定制）")
public class WxnyStudent extends TenantBasicEntity {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 学生ID
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("STUDENT_ID")
	@ApiModelProperty(value = "学生ID")
	private Long studentId;
	/**
	 * 本科学院
	 */
	@TableField("UNDERGRADUATE_DEPT")
	@ApiModelProperty(value = "本科学院")
	private String undergraduateDept;
	/**
	 * 本科专业
	 */
	@TableField("UNDERGRADUATE_MAJOR")
	@ApiModelProperty(value = "本科专业")
	private String undergraduateMajor;
	/**
	 * 本科班级
	 */
	@TableField("UNDERGRADUATE_CLASS")
	@ApiModelProperty(value = "本科班级")
	private String undergraduateClass;
	/**
	 * 本科班主任
	 */
	@TableField("UNDERGRADUATE_HEADMASTER")
	@ApiModelProperty(value = "本科班主任")
	private String undergraduateHeadmaster;
	/**
	 * 本科年级
	 */
	@TableField("UNDERGRADUATE_GRADE")
	@ApiModelProperty(value = "本科年级")
	private String undergraduateGrade;
	/**
	 * 是否学工交替
	 */
	@TableField("IS_STUDY_WORK_ALTERNATE")
	@ApiModelProperty(value = "是否学工交替")
	@JsonSerialize(using = ToStringSerializer.class)
	private Integer isStudyWorkAlternate;
	/**
	 * 是否与教务同步
	 */
	@TableField("IS_EDUCATION_SYCN")
	@ApiModelProperty(value = "是否与教务同步")
	@JsonSerialize(using = ToStringSerializer.class)
	private Integer isEducationSycn;
}
