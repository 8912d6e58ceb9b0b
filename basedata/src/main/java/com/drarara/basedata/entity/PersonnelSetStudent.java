/*
 * Maps base_personnel_set_student, a link row that ties one student to one personnel setting,
 * together with the date it was handled.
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
 * 学生关联设置 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_personnel_set_student")
@ApiModel(value = "PersonnelSetStudent对象", description = "学生关联设置")
public class PersonnelSetStudent extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Id of the personnel setting, written to JSON as a string like studentId.
	 */
	@ApiModelProperty(value = "人员设置id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long setId;

	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;

	/**
	 * Stored as a plain string rather than a date type, so no date pattern is applied when it is
	 * parsed or written.
	 */
	@ApiModelProperty(value = "处理日期")
	private String handleDate;

}
