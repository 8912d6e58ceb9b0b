/*
 * Maps one row of BASE_STUDENT_REGISTER_DELAY through MyBatis-Plus, recording a student's request
 * to postpone registration for a school year and term. It holds the reason, the deadline date, the
 * approval status and the workflow ids, on top of the tenant fields inherited from
 * TenantBasicEntity. Lombok generates the accessors, and equality also compares the inherited
 * fields. In JSON, studentId is written as a string, so large Long values keep their digits in
 * JavaScript clients, and null goes to BaseDataNullJsonSerializer. The deadline uses yyyy-MM-dd
 * for both request binding and JSON, so it carries no time of day.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学籍缓注册管理
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_REGISTER_DELAY")
@ApiModel(value = "StudentRegisterDelay对象", description = "学籍缓注册管理")
public class StudentRegisterDelay extends TenantBasicEntity {

	/**
	 * Fixed at 1L, so instances serialized before a field change still deserialize unless this
	 * value is altered.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学生id
	*/
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;
	/**
	* 申请学年
	*/
	@ApiModelProperty(value = "申请学年")
	@TableField("SCHOOL_YEAR")
    private String schoolYear;
	/**
	* 申请学期
	*/
	@ApiModelProperty(value = "申请学期")
	@TableField("SCHOOL_TERM")
    private String schoolTerm;
	/**
	* 申请原因
	*/
	@ApiModelProperty(value = "申请原因")
	@TableField("REASON")
    private String reason;
	/**
	* 缓注册截止日期
	*/
	@ApiModelProperty(value = "缓注册截止日期")
	@TableField("DELAY_EXPIRATION_DAY")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
    private Date delayExpirationDay;
	/**
	* 审核状态
	*/
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
    private String approvalStatus;
	/**
	* 流程id
	*/
	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
	private String flowId;
	/**
	* 流程表单id
	*/
	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
    private String ffid;
	/**
	 * 应用id
	 */
	@ApiModelProperty(value = "应用id")
	@TableField("FID")
	private String fid;
	/**
	 * 流程任务id
	 */
	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;

}
