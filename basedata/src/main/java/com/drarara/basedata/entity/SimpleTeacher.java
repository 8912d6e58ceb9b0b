/*
 * Maps a subset of base_teacher's columns, the commonly used staff fields, onto a tenant-scoped
 * entity. The class carries SecureClassFlag, and the ID number and phone carry SecureFieldFlag,
 * which marks them for the springblade secure annotations' handling.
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

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 * 简易教职工 实体类（教职工表的常用字段）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_teacher")
@ApiModel(value = "SimpleTeacher对象", description = "简易教职工表")
@SecureClassFlag
public class SimpleTeacher extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "教工号")
	private String teacherNo;

	@ApiModelProperty(value = "姓名")
	private String teacherName;

	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * The type of the identity document whose number idNo holds.
	 */
	@ApiModelProperty(value = "身份证件类型")
	private String idType;

	@SecureFieldFlag
	@ApiModelProperty(value = "身份证号")
	private String idNo;

	/**
	 * Written to JSON as a string; a null value is written by BaseDataNullJsonSerializer instead
	 * of as JSON null.
	 */
	@ApiModelProperty(value = "所属单位")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "当前状态")
	private String state;

	@SecureFieldFlag
	@ApiModelProperty(value = "手机号码")
	private String phone;

}
