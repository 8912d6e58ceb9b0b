/*
 * Maps BASE_DATA_TRANSACTION, a tenant-scoped log entry about one student's data. dataType
 * classifies the entry with values kept in DataTransactionConstant, and dataSources is a two-digit
 * string code for where the data came from. dataContent holds the data itself as text. Every
 * column name is fixed with TableField, and studentId is written to JSON as a string.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 数据流转记录 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_DATA_TRANSACTION")
@ApiModel(value = "DataTransaction对象", description = "数据流转记录")
public class DataTransaction extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;

	/**
	 * 日志类别(见DataTransactionConstant)
	 */
	@ApiModelProperty(value = "日志类别")
	@TableField(value = "DATA_TYPE")
	private String dataType;

	/**
	 * 数据来源 02 excel导入 03 同步 04 表单
	 */
	@ApiModelProperty(value = "数据来源")
	@TableField(value = "DATA_SOURCES")
	private String dataSources;

	/**
	 * 数据内容
	 */
	@ApiModelProperty(value = "数据内容")
	@TableField(value = "DATA_CONTENT")
	private String dataContent;

}
