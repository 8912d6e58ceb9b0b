/*
 * Carries a student's name with their student, candidate, ID-card and notice numbers; Lombok
 * builds the accessors and value equality.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Equality compares all five strings, so null fields must match too.
 */
@Data
@ApiModel(value = "学生学号、考生号、身份证号对象", description = "学生学号、考生号、身份证号对象")
public class StuNosVO {

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;

	@ApiModelProperty(value = "身份证号")
	private String idCard;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "通知书号")
	private String noticeNo;
}
