/*
 * Extends the simple student entity with extra fields for queries and display: a query key, names
 * of the major, department and class, photo, phone, graduation year, a department id array and a
 * student sign name. Lombok generates the accessors.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.entity.SimpleStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash code also cover the inherited entity fields, so two views with the same extra
 * fields but different student data are not equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "简易学生表", description = "简易学生表")
public class SimpleStudentVO extends SimpleStudent {

	@ApiModelProperty(value = "查询字段")
	private String queryKey;

	@ApiModelProperty(value = "专业名")
	private String majorName;

	@ApiModelProperty(value = "院系名")
	private String deptName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "照片类型")
	private String photoType;

	@ApiModelProperty(value = "照片")
	private String photo;

	@ApiModelProperty(value = "个人电话")
	private String personalTel;

	@ApiModelProperty(value = "毕业年份")
	private String graduationYear;

	@ApiModelProperty(value = "所属院系数组")
	private String[] deptIdArray;

	/**
	 * Written to JSON as a string, so clients that read numbers as doubles do not round ids above
	 * 2^53.
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "学生标记名称")
	private String studentSignName;
}
