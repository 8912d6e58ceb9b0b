/*
 * Describes one student's entry on a leave list: batch id, student id, leave type, graduation
 * year, a grant-leave flag and a remark, added on top of whatever TenantBasicEntity supplies. Both
 * Long ids are written to JSON as strings by ToStringSerializer, so JavaScript clients get every
 * digit instead of a rounded number past 2^53. The grant-leave flag is a String, not a boolean.
 */
package com.drarara.basedata.sync.entity;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 离校名单实体类
 *
 */
@Data
@ApiModel(value = "LeaveStudent对象", description = "离校名单")
public class LeaveStudent extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 批次id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "批次id")
	private Long batchId;
	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "学生id")
	private Long studentId;
	/**
	 * 离校类型
	 */
	@ApiModelProperty(value = "离校类型")
	private String leaveType;
	/**
	 * 毕业年份
	 */
	@ApiModelProperty(value = "毕业年份")
	private String graduateYear;
	/**
	 * 是否准予离校
	 */
	@ApiModelProperty(value = "是否准予离校")
	private String isGrantLeave;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	private String remark;


}
