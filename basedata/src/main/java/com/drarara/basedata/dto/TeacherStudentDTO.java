/*
 * Describes one person who is either a student or a staff member, with a user id, number, name and
 * phone. identity is a String code, 1 for student and 2 for staff, so it must be compared with
 * strings, not integers. college holds a single department id as text, while deptIds holds that
 * department and its sub-departments as Long values. isExist is a Boolean object, so it can be
 * null as well as true or false. userId is written to JSON as a string.
 */
package com.drarara.basedata.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 教职工/学生信息 数据传输对象
 *
 */
@Data
@ApiModel(value = "TeacherStudentDTO对象", description = "教职工学生信息")
public class TeacherStudentDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 教职工或学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "教职工或学生id")
	private Long userId;

	/**
	 * 工号/学号
	 */
	@ApiModelProperty(value = "工号/学号")
	private String no;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String name;

	/**
	 * 手机号
	 */
	@ApiModelProperty(value = "手机号")
	private String phone;

	/**
	 * 身份 1：学生 2：教职工
	 */
	@ApiModelProperty(value = "身份 1：学生 2：教职工")
	private String identity;

	/**
	 * 是否存在
	 */
	@ApiModelProperty(value = "是否存在")
	private Boolean isExist;

	/**
	 * 学院（院系id）
	 */
	@ApiModelProperty(value = "学院（院系id）")
	private String college;

	/**
	 * 学院及其下级院系id集合
	 */
	@ApiModelProperty(value = "学院及其下级院系id集合")
	private List<Long> deptIds;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
