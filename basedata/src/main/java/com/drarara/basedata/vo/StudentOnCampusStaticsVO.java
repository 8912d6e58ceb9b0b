/*
 * Holds one row of on-campus student statistics: a display label paired with a head count and that
 * count's percentage, kept as BigDecimal for exact decimals.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 *  视图实体类
 *  在校生统计信息
 *
 */
@Data
@ApiModel(value = "StudentOnCampusStaticsVO对象", description = "在校生统计信息")
public class StudentOnCampusStaticsVO implements Serializable {
	/**
	 * The version is fixed at 1L, so field changes do not alter the serialization ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 展示标题
	 */
	@ApiModelProperty(value = "展示标题")
	private String label;

	/**
	 * 展示值-人数值
	 */
	@ApiModelProperty(value = "展示值-人数值")
	private Integer studentCount;

	/**
	 * 展示值-百分比值
	 */
	@ApiModelProperty(value = "展示值-百分比值")
	private BigDecimal studentCountPercent;


}
