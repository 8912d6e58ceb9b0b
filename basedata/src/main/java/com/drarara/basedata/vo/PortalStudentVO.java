/*
 * Serializable student profile for a portal card. Apart from the id, every field is a
 * ready-to-display string: resolved names for sex, training level, length of schooling,
 * nationality and native place, and the enrollment date already formatted as text.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 门户卡片页学生个人信息
 */
@Data
@ApiModel(value = "PortalStudentVO对象", description = "门户卡片页学生个人信息")
public class PortalStudentVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string so the Long id stays exact in browsers.
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	@ApiModelProperty(value = "学生照片")
	private String photo;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "性别")
	private String sexName;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevelName;

	@ApiModelProperty(value = "学制")
	private String educationalSystemName;

	@ApiModelProperty(value = "民族")
	private String nationName;

	@ApiModelProperty(value = "籍贯")
	private String nativePlaceName;

	/**
	 * Kept as a String, so date formatting happens before this object is filled.
	 */
	@ApiModelProperty(value = "入学日期")
	private String enrollmentDateStr;

}
