/*
 * Small snapshot of a staff member: id, staff number, name and ID number. It has no table mapping,
 * and it implements Serializable so it can pass through Java serialization.
 */
package com.drarara.basedata.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 教职工缓存对象（按教工号缓存的教职工简要信息）
 */
@Data
@ApiModel(value = "TeacherCache对象", description = "教职工缓存")
public class TeacherCache implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is written to JSON as a string so all 64 bits stay exact in JavaScript.
	 */
	@ApiModelProperty(value = "主键id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	/**
	 * The staff number is text, so leading zeros are kept.
	 */
	@ApiModelProperty(value = "教工号")
	private String teacherNo;

	@ApiModelProperty(value = "教职工姓名")
	private String teacherName;

	@ApiModelProperty(value = "身份证号")
	private String idNo;

}
