/*
 * Row model for a building-detail sheet; every column, the areas and build time included, is bound
 * to a String, so those cells arrive as text and any parsing is left to the reader of the row.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AreaBuildingTemplate extends ExcelTemplate {
    @ExcelProperty("*园区")
    private String gardenName;
    @ExcelProperty("*楼栋")
    private String buildingName;
    @ExcelProperty("*楼栋类型")
    private String buildingType;
    @ExcelProperty("建筑面积(平方米)")
    private String areaAcreage;
    @ExcelProperty("使用面积(平方米)")
    private String areaUseAcreage;
    @ExcelProperty("建楼时间")
    private String buildingTime;
}
