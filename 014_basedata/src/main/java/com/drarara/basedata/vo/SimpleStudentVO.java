/*
 * Adds search, display and contact values to the SimpleStudent entity for API exchange; Lombok
 * generates accessors, and equals and hashCode also compare the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.entity.SimpleStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@ApiModel(value = "简易学生表", description = "简易学生表")
@EqualsAndHashCode(callSuper = true)
public class SimpleStudentVO extends SimpleStudent {

	@ApiModelProperty("查询字段")
	private String queryKey;

	@ApiModelProperty("专业名")
	private String majorName;

	@ApiModelProperty("院系名")
	private String deptName;

	@ApiModelProperty("班级名称")
	private String className;

	@ApiModelProperty("照片类型")
	private String photoType;

	@ApiModelProperty("照片")
	private String photo;

	@ApiModelProperty("个人电话")
	private String personalTel;

	@ApiModelProperty("毕业年份")
	private String graduationYear;

	/**
	 * Holds several department ids at once, unlike the single-valued name fields around it.
	 */
	@ApiModelProperty("所属院系数组")
	private String[] deptIdArray;

	/**
	 * Serialized as a JSON string, so JavaScript clients keep full precision for ids above 2^53.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty("学生id")
	private Long studentId;

	@ApiModelProperty("学生标记名称")
	private String studentSignName;

	@ApiModelProperty("学生来源")
	private String by1;

	@ApiModelProperty("住宿状态")
	private String stayStatus;

}
