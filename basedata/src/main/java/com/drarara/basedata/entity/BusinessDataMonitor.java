/*
 * Maps BASE_BUSINESS_DATA_MONITOR, a tenant-scoped record of one business function: its category
 * and name, how much data it holds, whether it is in use and when it was last used. functionName
 * is a Long, not text, and is written to JSON as a string; a null value is written by
 * BaseDataNullJsonSerializer instead of as JSON null. isUse stores 1 or 0 as a string. lastUseTime
 * uses the yyyy-MM-dd HH:mm:ss pattern both when it is bound from request parameters and when it
 * is read or written as JSON.
 */
package com.drarara.basedata.entity;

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
 * 业务数据监控实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_BUSINESS_DATA_MONITOR")
@ApiModel(value = "BusinessDataMonitor对象", description = "业务数据监控")
public class BusinessDataMonitor extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * 业务分类
	 */
	@ApiModelProperty(value = "业务分类")
	private String businessClassify;

	/**
	 * 业务名称
	 */
	@ApiModelProperty(value = "业务名称")
	private String businessName;

	/**
	 * 功能名称
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "功能名称")
	private Long functionName;

	/**
	 * 数据总量
	 */
	@ApiModelProperty(value = "数据总量")
	private Integer totalData;

	/**
	 * 是否使用 1是 0否
	 */
	@ApiModelProperty(value = "是否使用 1是 0否")
	private String isUse;

	/**
	 * 最近使用时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "最近使用时间")
	private Date lastUseTime;
}
