/*
 * View object that extends the delayed-registration entity with the student's number, name,
 * department, major, grade, class and training level, plus a quick-search keyword. It can carry
 * both query input and list output in one type.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.StudentRegisterDelay;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学籍缓注册管理
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentRegisterDelayVO对象", description = "学籍缓注册管理")
public class StudentRegisterDelayVO extends StudentRegisterDelay {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * ToStringSerializer writes the Long id as a JSON string, keeping large ids exact for
	 * JavaScript clients, and nullsUsing sends null values to BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "专业")
	private String majorName;

	/**
	 * The Integer grade is also written as a string, so 2021 becomes "2021" in JSON.
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	@ApiModelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

}
