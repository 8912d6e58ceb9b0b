package com.drarara.basedata.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * 修改数据统计方案配置dto
 */
@Data
@Accessors(chain = true)
public class DataStatisticsSchemeUpdateConfigDto {

	/**
	 * 方案id
	 */
	@ApiModelProperty("方案id")
	@NotNull
	private Long id;

	/**
	 * 方案配置
	 */
	@ApiModelProperty("方案配置")
	@NotNull
	@Valid
	private DataStatisticsSchemeConfigDto config;

}
