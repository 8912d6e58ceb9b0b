package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 车站导入模板类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StationTemplate extends ExcelTemplate {
	/**
	 * 省份名称
	 */
	@ExcelProperty("*省份名称")
	private String provinceName;
	/**
	 * 车站编码
	 */
	@ExcelProperty("车站编码")
	private String stationCode;
	/**
	 * 车站名称
	 */
	@ExcelProperty("*车站名称")
	private String stationName;
	/**
	 * 省份编码
	 */
	@ExcelIgnore
	@ExcelProperty("省份编码")
	private String provinceCode;
}
