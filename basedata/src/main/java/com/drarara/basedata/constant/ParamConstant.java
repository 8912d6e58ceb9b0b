package com.drarara.basedata.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数相关常量
 **/
public interface ParamConstant {
    /**
     * 系统名称
     */
    String PARAM_SYSTEM_NAME = "system_name";

    /**
     * 幻灯片
     */
    String PARAM_SLIDESHOW = "slideshow";

    /**
     * 系统LOGO
     */
    String PARAM_WEB_LOGO = "web_logo";

    /**
     * 系统ICON
     */
    String PARAM_WEB_ICON = "web_icon";

    /**
     * 版权信息
     */
    String PARAM_COPYRIGHT = "copyright";

    /**
     * 流程定义画布地址
     */
    String PARAM_FLOW_DOMAIN = "flow_domain";

    /**
     * 默认站位ID
     */
    String PARAM_DEFAULT_STATION = "default_station";

    /**
     * 缓存 - NGINX
     */
    String PARAM_NGINX_ADDR = "NGINX_ADDR";

    /**
     * 缓存 - APP
     */
    String PARAM_APP_ADDR = "APP_ADDR";


    /**
     * 参数 - OSS编码
     */
    String OSS_CODE = "minio";

    /**
     * 参数 - 新生入学
     */
    String NEW_STUDENT = "new_student_";

    /**
     * 参数 - 新生入学 - 系统名称
     */
    String NEW_STUDENT_SYSTEM_NAME = "new_student_system_name";

    /**
     * 参数 - 新生入学 - PC背景图
     */
    String NEW_STUDENT_BG_PC = "new_student_bg_pc";

    /**
     * 参数 - 新生入学 - 移动端背景图
     */
    String NEW_STUDENT_BG_MOBILE = "new_student_bg_mobile";

    /**
     * 参数 - 新生入学 - logo颜色
     */
    String NEW_STUDENT_LOGO_COLOR = "new_student_logo_color";

    /**
     * 参数 - 新生入学 - 移动端logo
     */
    String NEW_STUDENT_LOGO_MOBILE = "new_student_logo_mobile";
    /**
     * 参数 - 新生入学 - 开始日期
     */
    String NEW_STUDENT_START_DATE = "new_student_start_date";
    /**
     * 参数 - 新生入学 - 登录详情
     */

    String NEW_STUDENT_LOGIN_DETAIL = "new_student_login_detail";
    /**
     * 参数 - 新生入学 - pc登陆方式
     */
    String NEW_STUDENT_PC_LOGIN_TYPE = "new_student_pc_login_type";
    /**
     * 参数 - 新生入学 - 自助验证签到控制时间
     */
    String NEW_STUDENT_VERIFY_TIME = "new_student_verify_time";

    /**
     * 参数 - 新生入学 - 移动端轮播图
     */
    String NEW_STUDENT_MOBILE_BANNER = "new_student_mobile_banner";

    /**
     * 参数 - 新生入学 - 登录方式
     */
    Map<String, String> LOGIN_TYPE_MAP = new HashMap<String, String>(3) {{
        // Login-type codes are string keys, so a lookup needs "1", not 1. A requested capacity of
        // 3 rounds up to a 4-bucket table with a threshold of 3, so all three entries fit without
        // a resize. The map is a plain mutable HashMap shared through the interface.
        put("1", "学号");
        put("2", "证件号");
        put("3", "高考考生号");
    }};
}
