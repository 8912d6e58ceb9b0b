package com.drarara.basedata.constant;

/**
 * 校园区域业务相关常量
 **/
public interface AreaConstant {


    /**
     * 区域类型 - 校区
     */
    String AREA_LEVEL_CAMPUS = "AREA_LEVEL_CAMPUS";
    /**
     * 区域类型 - 园区
     */
    String AREA_LEVEL_GARDEN = "AREA_LEVEL_GARDEN";
    /**
     * 区域类型 - 楼栋
     */
    String AREA_LEVEL_BUILDING = "AREA_LEVEL_BUILDING";
    /**
     * 楼栋类型 - 公寓
     */
    String AREA_LEVEL_BUILDING_DORM = "AREA_LEVEL_BUILDING_DORM";
    /**
     * 区域类型 - 单元
     */
    String AREA_LEVEL_UNIT = "AREA_LEVEL_UNIT";
    /**
     * 楼栋类型 - 宿舍
     */
    String BUILDING_TYPE_DORM = "02";
    /**
     * 缓存 - 校区名匹id
     */
    String CAMPUS_DB_NAME_MAP = "CAMPUS_DB_NAME_MAP";
    /**
     * 缓存 - 校区id匹名
     */
    String CAMPUS_DB_ID_MAP = "CAMPUS_DB_ID_MAP";
    /**
     * 缓存 - 园区名匹id
     */
    String GARDEN_DB_NAME_MAP = "GARDEN_DB_NAME_MAP";
    /**
     * 缓存 - 园区id匹名
     */
    String GARDEN_DB_ID_MAP = "GARDEN_DB_ID_MAP";
    /**
     * 缓存 - 楼栋名匹id
     */
    String BUILDING_DB_NAME_MAP = "BUILDING_DB_NAME_MAP";
    /**
     * 缓存 - 楼栋id匹名
     */
    String BUILDING_DB_ID_MAP = "BUILDING_DB_ID_MAP";
    /**
     * 缓存 - 单元名匹id
     */
    String UNIT_DB_NAME_MAP = "UNIT_DB_NAME_MAP";
    /**
     * 缓存 - 单元id匹名
     */
    String UNIT_DB_ID_MAP = "UNIT_DB_ID_MAP";
    /**
     * 缓存 - 楼层名匹id
     */
    String FLOORS_DB_NAME_MAP = "FLOORS_DB_NAME_MAP";
    /**
     * 缓存 - 楼层id匹名
     */
    String FLOORS_DB_ID_MAP = "FLOORS_DB_ID_MAP";
    /**
     * 缓存 - 宿舍名匹id
     */
    String ROOMS_DB_NAME_MAP = "ROOMS_DB_NAME_MAP";
    /**
     * 缓存 - 宿舍id匹名
     */
    String ROOMS_DB_ID_MAP = "ROOMS_DB_ID_MAP";

    /**
     * 区域关联资源计数 - 关
     */
    String RESOURCE_COUNT_OFF = "0";
    /**
     * 区域关联资源计数 - 开
     */
    String RESOURCE_COUNT_ON = "1";

}
