/*
 * Entity for BASE_TRAINING_LEVEL_MANAGER that names a teacher as manager for one training level
 * within one department. A teacher covering both levels, or several departments, needs one row per
 * combination. Both ids are written to JSON as strings, and trainingLevel is a text code whose
 * values the field comment gives.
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
 * 培养层次管理员表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_TRAINING_LEVEL_MANAGER")
@ApiModel(value = "TrainingLevelManager对象", description = "培养层次管理员表")
public class TrainingLevelManager extends BasicEntity {

	/**
	 * Explicit serialization version for this entity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 教师ID
	 */
	@ApiModelProperty(value = "教师ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long teacherId;
	/**
	 * 学院ID
	 */
	@ApiModelProperty(value = "学院ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;
	/**
	 * 培养层次（1：本科 2：研究生）
	 */
	@ApiModelProperty(value = "培养层次（1：本科 2：研究生）")
	private String trainingLevel;

}
