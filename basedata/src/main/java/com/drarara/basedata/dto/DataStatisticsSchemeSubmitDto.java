package com.drarara.basedata.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 新增/修改数据统计方案dto(不含方案配置)
 */
@Data
@Accessors(chain = true)
public class DataStatisticsSchemeSubmitDto {

	/**
	 * 方案id,为空时新增
	 */
	@ApiModelProperty("方案id,为空时新增")
	private Long id;

	/**
	 * 模板id
	 */
	@ApiModelProperty("模板id")
	@NotNull
	private Long templateId;

	/**
	 * 方案名称
	 */
	@ApiModelProperty("方案名称")
	@NotBlank
	private String schemeName;

}
