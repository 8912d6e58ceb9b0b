/*
 * Binds one spreadsheet row of an area import to strings through EasyExcel header titles, from
 * campus down to room. The asterisk is part of each header text, so a sheet header must match it
 * exactly.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 房间模板类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AreaTemplate extends ExcelTemplate {
    @ExcelProperty("*校区")
    private String campusName;
    @ExcelProperty("*园区")
    private String gardenName;
    @ExcelProperty("*楼栋")
    private String buildingName;
    @ExcelProperty("*楼栋类型")
    private String buildingType;
    /**
     * Unit, floor and room headers have no asterisk, unlike the four columns above, so their
     * titles differ in that respect.
     */
    @ExcelProperty("单元")
    private String unitName;
    @ExcelProperty("楼层")
    private String floorName;
    @ExcelProperty("房间")
    private String roomName;
}
