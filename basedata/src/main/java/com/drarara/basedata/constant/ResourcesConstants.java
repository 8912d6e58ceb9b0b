/*
 * Resource type codes that rise from campus at 1 to bed at 7, codes for the edit and delete
 * operations, and the area-level key.
 */
package com.drarara.basedata.constant;

public interface ResourcesConstants {

    String RESOURCES_TYPE_CAMPUS = "1";

    String RESOURCES_TYPE_PARK = "2";

    String RESOURCES_TYPE_BUILDING = "3";

    String RESOURCES_TYPE_UNIT= "4";

    String RESOURCES_TYPE_FLOOR = "5";

    String RESOURCES_TYPE_ROOM = "6";

    String RESOURCES_TYPE_BED = "7";
    /**
     * 修改
     */
    String OPERATION_TYPE_EDIT = "1";

    /**
     * 删除
     */
    String OPERATION_TYPE_DEL = "0";

    /**
     * 地区级别
     */
    String RESOURCES_AREA_LEVEL = "AREA_LEVEL";

}
