/*
 * Maps one row of base_student_work to a MyBatis-Plus entity; Lombok generates the accessors, and
 * equals and hashCode also compare the fields inherited from BasicEntity. studentId is written to
 * JSON as a string, which keeps a 64-bit id exact for JavaScript clients that lose precision above
 * 2^53. Both dates use the yyyy-MM-dd pattern for request binding and for JSON, so any time of day
 * is dropped on output.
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
 * 学生工作经历实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_work")
@ApiModel(value = "StudentWork对象", description = "学生工作经历")
public class StudentWork extends BasicEntity {

	/**
	 * Fixed version id, so Java-serialized instances stay readable across builds while it is left
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
		@JsonSerialize(using= ToStringSerializer.class)
		@ApiModelProperty(value = "学生id")
		@TableField(value = "student_id")
		private Long studentId;
	/**
	 * 入职日期
	 */
		@ApiModelProperty(value = "入职日期")
		@TableField(value = "start_date")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern="yyyy-MM-dd")
		private Date startDate;
	/**
	 * 离职日期
	 */
		@ApiModelProperty(value = "离职日期")
		@TableField(value = "end_date")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern="yyyy-MM-dd")
		private Date endDate;
	/**
	 * 工作单位
	 */
		@ApiModelProperty(value = "工作单位")
		@TableField(value = "work_unit")
		private String workUnit;
	/**
	 * 职务
	 */
		@ApiModelProperty(value = "职务")
		@TableField(value = "duty")
		private String duty;
	/**
	 * 工作内容
	 */
		@ApiModelProperty(value = "工作内容")
		@TableField(value = "job_content")
		private String jobContent;
	/**
	 * 证明人
	 */
		@ApiModelProperty(value = "证明人")
		@TableField(value = "certifier")
		private String certifier;


}
