package com.drarara.basedata.constant;

/**
 * 树节点类型
 **/
public interface TreeConstant {

    /**
     *  层级为0
     */
    Long LEVEL_ROOT = 0L;

    /**
     * 层级为1
     */
    Long LEVEL_AREA = 1L;

    /**
     * 层级为2
     */
    Long LEVEL_FLOOR = 2L;

    /**
     * 层级为3
     */
    Long LEVEL_ROOM = 3L;

    /**
     * 层级为4
     */
    Long LEVEL_BED = 4L;

    /**
     * 区域级别校区
     */
    String RESOURCE_LEVEL_CAMPUS = "AREA_LEVEL_CAMPUS";

    /**
     * 区域级别园区
     */
    String RESOURCE_LEVEL_GARDEN = "AREA_LEVEL_GARDEN";

    /**
     * 区域级别楼栋
     */
    String RESOURCE_LEVEL_BUILDING= "AREA_LEVEL_BUILDING";

    /**
     * 区域级别单元
     */
    String RESOURCE_LEVEL_UNIT= "AREA_LEVEL_UNIT";

    /**
     * 区域级别楼层
     */
    String RESOURCE_LEVEL_FLOOR = "LEVEL_FLOOR";

    /**
     * 区域级别房间
     */
    String RESOURCE_LEVEL_ROOM = "LEVEL_ROOM";

    /**
     * 区域级别床位
     */
    String RESOURCE_LEVEL_BED = "LEVEL_BED";

    /**
     *床位状态为空闲
     */
    String RESOURCE_BED_STATE_FREE = "0";

    /**
     * 菜单树查询条件 - 仅菜单
     */
    String MENU_TREE_CATEGORY_ONLY_MENU = "1";

    /**
     * 菜单树查询条件 - 全部
     */
    String MENU_TREE_CATEGORY_ALL_MENU = "";

}
