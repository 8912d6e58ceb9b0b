/*
 * Entity over base_teacher_student that holds staff and students in one shape. Each row has an id,
 * a staff or student number, a name, a type code telling which kind the row is, a department id
 * and a tenant id. The class implements Serializable directly instead of extending a base entity,
 * so the equals and hashCode from @Data cover exactly these six fields. Both ids are written to
 * JSON as strings.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 教职工学生信息 实体类（教职工与学生的合并视图）
 *
 */
@Data
@TableName("base_teacher_student")
@ApiModel(value = "TeacherStudent对象", description = "教职工学生信息")
public class TeacherStudent implements Serializable {
	/**
	 * Explicit serialization version; it is static, so it takes no part in equality.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 教职工或学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "教职工或学生id")
	private Long id;

	/**
	 * 工号/学号
	 */
	@ApiModelProperty(value = "工号/学号")
	private String no;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String name;

	/**
	 * 类型 1：学生 2：教职工（TeacherStudentConstant）
	 */
	@ApiModelProperty(value = "类型 1：学生 2：教职工")
	private String type;

	/**
	 * 所属院系id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "所属院系id")
	private Long deptId;

	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	private String tenantId;
}
