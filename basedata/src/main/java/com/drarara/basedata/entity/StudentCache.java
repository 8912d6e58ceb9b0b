/*
 * Holds the few student fields kept in cache: id, student number, name and identity card number.
 * It is a plain Serializable class with no table mapping.
 */
package com.drarara.basedata.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 学生缓存数据：按学号缓存的学生 id、姓名、学号与证件号
 */
@Data
public class StudentCache implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string.
	 */
	@ApiModelProperty(value = "id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "身份证号")
	private String idCard;
}
