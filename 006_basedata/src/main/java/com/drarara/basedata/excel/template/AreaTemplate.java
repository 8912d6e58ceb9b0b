/*
 * Row model for a building import sheet read by EasyExcel: each field takes the cell under the
 * header matching its @ExcelProperty text, and equality also compares inherited ExcelTemplate
 * fields.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 楼栋信息导入模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AreaTemplate extends ExcelTemplate {

	@ExcelProperty("校区")
	private String campusName;
	@ExcelProperty("园区")
	private String gardenName;
	@ExcelProperty("*楼栋")
	private String buildingName;
	@ExcelProperty("*楼栋类型")
	private String buildingType;
	@ExcelProperty("单元")
	private String unitName;
	@ExcelProperty("楼层")
	private String floorName;
	@ExcelProperty("房间")
	private String roomName;
}
