/*
 * Holds the parameters of a shared SQL query: the datasource to run it on, the Base64-encoded SQL
 * text, and a map from placeholder names to their values.
 */
package com.drarara.basedata.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * 公共sql查询的参数
 */
@Data
@ApiModel(value = "SqlQueryDTO对象", description = "公共sql查询")
public class SqlQueryDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string rather than as a number.
	 */
	@ApiModelProperty(value = "数据源id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long datasourceId;

	@ApiModelProperty(value = "查询sql（Base64编码）")
	private String sqlContent;

	@ApiModelProperty(value = "sql参数：#{xxx}、${xxx} 中的 xxx 与其值")
	private Map<String, String> params;

}
