/*
 * Maps one row of BASE_BUSINESS_MONITOR_SET, pairing a business category and name with stored SQL
 * text used for statistics. Every column name is given explicitly in upper case through
 * @TableField.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * BusinessMonitorSet实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_BUSINESS_MONITOR_SET")
@ApiModel(value = "BusinessMonitorSet对象", description = "监控业务设置")
public class BusinessMonitorSet extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	@TableField("BUSINESS_CLASSIFY")
	@ApiModelProperty(value = "业务分类")
	private String businessClassify;

	@TableField("BUSINESS_NAME")
	@ApiModelProperty(value = "业务名称")
	private String businessName;

	/**
	 * Although named as a name, this is a Long. Non-null values are written as JSON strings, and
	 * nulls are handed to BaseDataNullJsonSerializer instead of Jackson's default null output.
	 */
	@TableField("FUNCTION_NAME")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "功能名称")
	private Long functionName;

	@TableField("SQL_CONTENT")
	@ApiModelProperty(value = "统计sql")
	private String sqlContent;



}
