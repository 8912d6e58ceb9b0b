/*
 * Maps each row of BASE_STUDENT_PRE_HONOR to one honor a student won before enrolment. The table
 * and all column names are given in upper case and set explicitly on every field. The same object
 * is used for persistence, form binding and JSON. The student id is written as a string in JSON,
 * and the obtain date uses yyyy-MM-dd in both directions.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Equality and hashing cover the inherited BasicEntity fields as well as the honor fields, because
 * callSuper is set to true.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_PRE_HONOR")
@ApiModel(value = "StudentPreHonor对象", description = "学生入学前获奖情况")
public class StudentPreHonor extends BasicEntity {
	/**
	 * honorLevel and honorRank are separate free-text columns, and no values are checked here, so
	 * any string the caller supplies is stored as given.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 学生id
	 */
	@JsonSerialize(using= ToStringSerializer.class)
	@ApiModelProperty("学生id")
	@TableField("STUDENT_ID")
	private Long studentId;
	/**
	 * 获得日期
	 */
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern="yyyy-MM-dd")
	@ApiModelProperty("获得日期")
	@TableField("OBTAIN_DATE")
	private Date obtainDate;
	/**
	 * 荣誉名称
	 */
	@ApiModelProperty("荣誉名称")
	@TableField("HONOR_NAME")
	private String honorName;
	/**
	 * 颁发单位（部门）
	 */
	@ApiModelProperty("颁发单位（部门）")
	@TableField("AWARD_UNIT")
	private String awardUnit;
	/**
	 * 获奖级别
	 */
	@ApiModelProperty("获奖级别")
	@TableField("HONOR_LEVEL")
	private String honorLevel;
	/**
	 * 获奖等级
	 */
	@ApiModelProperty("获奖等级")
	@TableField("HONOR_RANK")
	private String honorRank;
	
	
}
