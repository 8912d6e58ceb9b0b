/*
 * Maps one row of BLADE_LOG_OPERATION to a tenant-aware MyBatis-Plus entity with Lombok accessors,
 * holding an operation's type, its content and the remote IP address. With no Jackson annotations,
 * each field serializes by default rules.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * @description: LogOperation映射类
 */
@TableName("BLADE_LOG_OPERATION")
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LogOperation对象", description = "操作日志表")
public class LogOperation extends TenantBasicEntity {

	/**
	 * Each field names its upper-case column through TableField, so renaming a field keeps the
	 * column mapping unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 操作类型
	*/
	@ApiModelProperty(value = "操作类型")
	@TableField(value = "OPERATION_TYPE")
	private String operationType;
	/**
	* 操作内容
	*/
	@ApiModelProperty(value = "操作内容")
	@TableField(value = "OPERATION_CONTENT")
	private String operationContent;
	/**
	* 操作IP地址
	*/
	@ApiModelProperty(value = "操作IP地址")
	@TableField(value = "REMOTE_IP")
	private String remoteIp;
}
