package com.drarara.basedata.constant;

/**
 * 业务相关常量
 */
public interface CommonConstant {

    /**
     * 参数默认初始密码key
     */
    String DEFAULT_PASSWORD = "account.initPassword";
    /**
     * APP权限关键字
     */
    String APP_PRIVILEGE_KEYWORD = "app_menu_{}_%";
    /**
     * 是
     */
    String YES = "1";
    /**
     * 否
     */
    String NO = "0";

    /**
     * 逻辑删除 - 是
     */
    int IS_DELETED_YES = 1;
    /**
     * 逻辑删除 - 否
     */
    int IS_DELETED_NO = 0;

    /**
     * 班级类型 - 教务
     */
    String CLASS_TYPE_TEACH = "0";

    /**
     * 部门类型 - 教务
     */
    String DEPT_TYPE_TEACH = "1";

    /**
     * 菜单类型 - 菜单
     */
    String MENU_CATEGORY_MENU = "1";

    /**
     * 菜单类型 - 按钮
     */
    String MENU_CATEGORY_BUTTON = "2";
    /**
     * 自定义字段分组类型 - 学生
     */
    String FIELD_GROUP_TYPE_STUDENT = "01";
    /**
     * 自定义字段分组类型 - 教师
     */
    String FIELD_GROUP_TYPE_TEACHER = "02";
    /**
     * 用户默认状态
     */
    Integer USER_DEFAULT_STATUS = 1;
    /**
     * 是否展开宿舍树层级的参数key
     */
    String TREE_GRADE_ENABLE = "dorm_tree_grade_enable";
}
