/*
 * Adds the department name, current position name, and the major of a counsellor's class (by id
 * and name) to the teacher entity.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Teacher;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeacherVO对象", description = "教职工带班信息")
public class TeacherSimpleVO extends Teacher {
	private String deptName;
	private String currentPositionName;

	/**
	 * This major id has no string serializer, unlike the ids in StudentChangeVO.
	 */
	@ApiModelProperty("辅导员带班专业Id")
	private String majorId;

	@ApiModelProperty("辅导员带班专业名称")
	private String majorName;

}
