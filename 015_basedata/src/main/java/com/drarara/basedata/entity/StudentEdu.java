/*
 * Maps one row of base_student_edu, a single education-history entry for a student, to a
 * MyBatis-Plus entity built on the non-tenant base class. Both dates use the yyyy-MM-dd pattern on
 * both paths. @DateTimeFormat covers Spring request binding and @JsonFormat covers Jackson, so
 * "2019-09-01" is accepted and written back in the same form. studentId is serialized as a JSON
 * string so large ids keep their precision.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * StudentEdu实体类
 *
 */
@Data
@TableName("base_student_edu")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentEdu对象", description = "学生教育经历")
public class StudentEdu extends BasicEntity {

	/**
	 * The version is fixed so that recompiling keeps serialized instances readable; changing it
	 * makes Java deserialization reject earlier serialized data.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@TableField("student_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;

	/**
	 * 入学日期
	 */
	@ApiModelProperty(value = "入学日期")
	@TableField("enrollment_date")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enrollmentDate;

	/**
	 * 毕业日期
	 */
	@ApiModelProperty(value = "毕业日期")
	@TableField("graduation_date")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date graduationDate;

	/**
	 * 学校
	 */
	@ApiModelProperty(value = "学校")
	@TableField("school")
	private String school;

	/**
	 * 学历
	 */
	@ApiModelProperty(value = "学历")
	@TableField("education")
	private String education;

	/**
	 * 证明人
	 */
	@ApiModelProperty(value = "证明人")
	@TableField("certifier")
	private String certifier;

	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	@TableField("major_name")
	private String majorName;


}
