/*
 * Maps BASE_CLASS_TEACHER_TEMP, a staging table for synchronized class-teacher assignments. Unlike
 * ClassTeacher, it refers to the teacher by staff number and to the class by class code, not by
 * ids. syncStatus records the outcome for each row, where 9 marks a failure, and remark carries
 * the accompanying note. Every column name is fixed explicitly with TableField, so renaming a
 * field does not change its column.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 同步辅导员带班临时实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("BASE_CLASS_TEACHER_TEMP")
@ApiModel(value = "ClassTeacherTemp 实体", description = "同步辅导员带班临时表")
public class ClassTeacherTemp extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 教师工号
	 */
	@ApiModelProperty(value = "教师工号")
	@TableField(value = "TEACHER_NO")
	private String teacherNo;
	/**
	 * 班级代码
	 */
	@ApiModelProperty(value = "班级代码")
	@TableField(value = "CLASS_CODE")
	private String classCode;
	/**
	 * 带班类型
	 */
	@ApiModelProperty(value = "带班类型")
	@TableField(value = "TYPE")
	private String type;
	/**
	 * 同步状态 0未同步 1已同步 9同步失败
	 */
	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	@TableField(value = "SYNC_STATUS")
	private Integer syncStatus;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
	private String remark;
	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField(value = "TENANT_ID")
	private String tenantId;
}
