/*
 * Holds the two string series of a chart, x values and y values, which are set together through
 * the only constructor.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 折线图数据结构
 */
@ApiModel("柱状体数据结构")
@Data
public class LineChartVO implements Serializable {

	@ApiModelProperty("x轴数据")
	private List<String> xLine;

	@ApiModelProperty("y轴数据")
	private List<String> yLine;

	/**
	 * Keeps the given lists by reference and does not copy them.
	 */
	public LineChartVO(List<String> xLine, List<String> yLine) {
		this.xLine = xLine;
		this.yLine = yLine;
	}
}
