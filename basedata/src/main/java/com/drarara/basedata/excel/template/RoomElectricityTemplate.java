/*
 * Row model for a room sheet whose seven headed columns, from campus down to room plus the 电控号
 * value, are all read as Strings.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RoomElectricityTemplate extends ExcelTemplate {

	@ExcelProperty("*校区")
	private String campusName;
	@ExcelProperty("*园区")
	private String gardenName;
	@ExcelProperty("*楼栋")
	private String buildingName;
	@ExcelProperty("单元")
	private String unitName;
	@ExcelProperty("*楼层")
	private String floorName;
	@ExcelProperty("*房间")
	private String roomName;
	@ExcelProperty("*电控号")
	private String verify;
	/**
	 * Not mapped to any column, so it is null after reading and can only be filled in by code.
	 */
	@ExcelIgnore
	private Long roomId;
}
