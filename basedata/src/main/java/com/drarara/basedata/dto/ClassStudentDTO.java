/*
 * Extends Student with import and display fields: parent phone, place of origin as a name and as
 * an array, total entrance score, a boarding flag and a department id. Lombok builds accessors,
 * and equals/hashCode that include the Student fields. deptId is written to JSON as a string
 * through ToStringSerializer, and nulls go to BaseDataNullJsonSerializer.
 */
package com.drarara.basedata.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.Student;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 班级学生包装类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassStudentDTO extends Student {

	private static final long serialVersionUID = 1L;

	/**
	 * 家长联系方式
	 */
	@ApiModelProperty(value = "家长联系方式")
	private String parentPhone;

	/**
	 * 生源地
	 */
	@ApiModelProperty(value = "生源地")
	private String originPlaceName;

	/**
	 * 生源地数组
	 */
	@ApiModelProperty(value = "生源地数组")
	private String[] originPlaceArray;

	/**
	 * 入学总分
	 */
	@ApiModelProperty(value = "入学总分")
	private String countScore;

	/**
	 * 是否住校
	 */
	@ApiModelProperty(value = "是否住校")
	private String isCheckIn;

	/**
	 * 学院id
	 */
	@ApiModelProperty(value = "学院ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
}
