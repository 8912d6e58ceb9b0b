/*
 * Holds one student's identity, academic placement, grade, bank account and type as a serializable
 * record, with Lombok supplying accessors, equals, hashCode and toString. Id fields and the grade
 * are written to JSON as strings, and their nulls go to BaseDataNullJsonSerializer.
 */
package com.drarara.basedata.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

@Data
public class StudentSnapshotCache implements Serializable {

	/**
	 * Keeps Java serialization of stored instances compatible until the field layout changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ToStringSerializer writes 1234567890123456789 as "1234567890123456789", so JavaScript
	 * clients keep digits beyond 2^53.
	 */
	@ApiModelProperty(value = "id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long id;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "身份证号")
	private String idCard;

	/**
	 * Follows the same string-and-null serialization rule as id.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	/**
	 * 所属年级
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty(value = "开户银行")
	private String bankName;

	@ApiModelProperty(value = "开户卡号")
	private String bankNumber;
	/**
	 * 学生类别
	 */
	@ApiModelProperty(value = "学生类别")
	private String studentType;


}
