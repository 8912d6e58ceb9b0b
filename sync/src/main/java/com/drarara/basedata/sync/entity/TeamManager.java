/*
 * Maps a student-work team member to table STUWORK_TEAM_MANAGER. It links a user id and user type
 * to a team identity, remark, on-duty identity and tenant id, with each column name given
 * explicitly.
 */
package com.drarara.basedata.sync.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 工作队伍表实体类
 *
 */
@Data
@TableName("STUWORK_TEAM_MANAGER")
@ApiModel(value = "TeamManager对象", description = "工作队伍表")
@EqualsAndHashCode(callSuper = true)
public class TeamManager extends BasicEntity  {

	private static final long serialVersionUID = 1L;

	/**
	 * The Long id is written to JSON as a string, so JavaScript clients keep full precision for
	 * values above 2^53; a null id goes through its own serializer.
	 */
	@ApiModelProperty(value = "用户 id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField(value = "USER_ID")
	private Long userId;
	/**
	 * User type is free text: the expected values are student or teacher, but nothing here
	 * enforces them.
	 */
	@ApiModelProperty(value = "用户类型 student:学生；teacher:教师")
	@TableField(value = "USER_TYPE")
	private String userType;
	@ApiModelProperty(value = "学工队伍身份 院系管理员；辅导员；班主任")
	@TableField(value = "TEAM_IDENTITY")
	private String teamIdentity;
	@ApiModelProperty(value = "补充说明")
	@TableField(value = "REMARK")
	private String remark;
	@ApiModelProperty(value = "租户id")
	@TableField(value = "TENANT_ID")
	private String tenantId;
	@ApiModelProperty(value = "在职的身份")
	@TableField(value = "IDENTITY_ON_DUTY")
	private String identityOnDuty;

}
