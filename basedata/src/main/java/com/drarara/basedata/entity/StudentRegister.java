/*
 * Records whether a student is registered for one school year and term, as a MyBatis-Plus entity
 * extending TenantBasicEntity on table BASE_STUDENT_REGISTER, with each column named explicitly by
 * @TableField. studentId is written to JSON as a string, and nulls go through
 * BaseDataNullJsonSerializer. registerDay uses yyyy-MM-dd for both Spring request binding and
 * Jackson JSON. Its IGNORED update strategy makes MyBatis-Plus updates write that column even when
 * it is null, so updating from a partly filled object clears a stored date.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 实体类
 *
 */
@Data
@ApiModel(value = "StudentRegister对象", description = "学籍注册管理")
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_REGISTER")
public class StudentRegister extends TenantBasicEntity {

	/**
	 * Fixed Java serialization version id; changing it stops earlier serialized instances from
	 * loading.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
		@ApiModelProperty(value = "学生id")
		@TableField("STUDENT_ID")
		@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Long studentId;
	/**
	 * 注册学年
	 */
		@ApiModelProperty(value = "注册学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	 * 注册学期
	 */
		@ApiModelProperty(value = "注册学期")
		@TableField("SCHOOL_TERM")
		private String schoolTerm;
	/**
	 * 注册状态
	 */
		@ApiModelProperty(value = "注册状态(register_state  1:已注册,2:未注册)")
		@TableField("REGISTER_STATE")
		private String registerState;
	/**
	 * 注册日期
	 */
		@ApiModelProperty(value = "注册日期")
		@TableField(value="REGISTER_DAY",updateStrategy = FieldStrategy.IGNORED)
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date registerDay;

}
