/*
 * Maps base_student_edu_temp, a staging row for one entry in a student's education history
 * received from synchronization. The row is keyed by student number rather than by student id.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 同步学生教育经历临时表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_edu_temp")
@ApiModel(value = "StudentEduTemp对象", description = "同步学生教育经历临时表")
public class StudentEduTemp extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	/**
	 * Date only, like graduationDate: it is bound from request parameters and written to JSON as
	 * yyyy-MM-dd, with no time part.
	 */
	@ApiModelProperty(value = "入学日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enrollmentDate;

	@ApiModelProperty(value = "毕业日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date graduationDate;

	@ApiModelProperty(value = "学校")
	private String school;

	@ApiModelProperty(value = "学历")
	private String education;

	@ApiModelProperty(value = "证明人")
	private String certifier;

	@ApiModelProperty(value = "专业")
	private String majorName;

	/**
	 * Free text, like rewardPunishment, carried for the digital archive.
	 */
	@ApiModelProperty(value = "职务,数字档案")
	private String studentJob;

	@ApiModelProperty(value = "奖惩情况,数字档案")
	private String rewardPunishment;

	/**
	 * Uses the same status codes as the other staging tables, and when the value is 9, remark
	 * holds the failure reason.
	 */
	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	private Integer syncStatus;

	@ApiModelProperty(value = "租户id")
	private String tenantId;

	@ApiModelProperty(value = "同步失败原因")
	private String remark;
}
