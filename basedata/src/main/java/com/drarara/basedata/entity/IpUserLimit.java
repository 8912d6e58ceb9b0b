/*
 * Maps rows of the BASE_IP_USER_LIMIT table through MyBatis-Plus, adding a tenant, user id, IP
 * list and white/black flag to the inherited BasicEntity fields. Fields marked exist = false have
 * no column, so MyBatis-Plus leaves them out of generated SQL and they carry only values that
 * callers fill in. Lombok generates the accessors, and equals and hashCode also compare the
 * superclass fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * ip访问限制实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_IP_USER_LIMIT")
@ApiModel(value = "IpUserLimit对象", description = "ip访问限制")
public class IpUserLimit extends BasicEntity {

	/**
	 * Fixed at 1L, so serialized copies stay readable after compatible field edits; changing it
	 * makes older serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField(value = "TENANT_ID")
	private String tenantId;
	/**
	 * 用户id
	 */
	@ApiModelProperty(value = "用户id")
	@TableField(value = "USER_ID")
	private Long userId;
	/**
	 * 用户名
	 */
	@ApiModelProperty(value = "用户名")
	@TableField(exist = false)
	private String account;
	/**
	 * 角色id
	 */
	@ApiModelProperty(value = "角色id")
	@TableField(exist = false)
	private String roleId;
	/**
	 * 角色名称
	 */
	@ApiModelProperty(value = "角色名称")
	@TableField(exist = false)
	private String roleName;
	/**
	 * ip地址
	 */
	@ApiModelProperty(value = "IP地址")
	@TableField(value = "IP_LIST")
	private String ipList;
	/**
	 * 1白名单 0黑名单
	 */
	@ApiModelProperty(value = "1白名单 0黑名单")
	@TableField(value = "IS_WHITE")
	private Integer isWhite;
	/**
	 * 白名单
	 */
	@ApiModelProperty(value = "白名单")
	@TableField(exist = false)
	private String whiteList;
	/**
	 * 黑名单
	 */
	@ApiModelProperty(value = "黑名单")
	@TableField(exist = false)
	private String blackList;
}
