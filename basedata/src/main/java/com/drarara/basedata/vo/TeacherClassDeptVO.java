/*
 * Extends the teacher record with the classes a teacher leads, held as strings, and the
 * departments they manage, held as Long values. Equality includes inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Teacher;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 教师信息表VO实体类
 */
@Data
@EqualsAndHashCode(callSuper=true)
@Api(value = "TeacherClassDeptVO对象",tags = "教职工所带班/院系对象")
public class TeacherClassDeptVO  extends Teacher{

	/**
	 * Explicit, so field changes keep the serialization identifier stable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 所带班集合
	 */
	@ApiModelProperty(value="所带班集合")
	private List<String> classList;
	/**
	 * 管理院系集合
	 */
	@ApiModelProperty(value="管理院系集合")
	private List<Long> deptList;

}
