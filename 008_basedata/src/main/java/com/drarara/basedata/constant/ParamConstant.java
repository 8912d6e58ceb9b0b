package com.drarara.basedata.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数常量类
 *
 */
public interface ParamConstant {

	/**
	 * 系统名称
	 **/
	String PARAM_SYSTEM_NAME = "system_name";

	/**
	 * 主页列播图
	 **/
	String PARAM_SLIDESHOW = "slideshow";

	/**
	 * Web端Logo
	 **/
	String PARAM_WEB_LOGO = "web_logo";

	/**
	 * Web标签-Favicon
	 **/
	String PARAM_WEB_ICON = "web_icon";

	/**
	 * 版权信息
	 **/
	String PARAM_COPYRIGHT = "copyright";

	/**
	 * 流程设计器

	 * flowable-ui地址
	 **/
    String PARAM_FLOW_DOMAIN = "flow_domain";

	/**
	 * 默认站点
	 **/
    String PARAM_DEFAULT_STATION = "default_station";

	/**
	 * nginx local地址
	 **/
    String PARAM_NGINX_ADDR = "NGINX_ADDR";

	/**
	 * 外网访问地址
	 **/
	String PARAM_APP_ADDR = "APP_ADDR";

	/**
	 * OSS的编号code
	 **/
    String OSS_CODE = "minio";

	/**
	 * 地图api key
	 **/
	String PARAM_MAP_API_KEY = "AMAP_KEY";

	/**
	 * 新生用
	 **/
	String NEW_STUDENT = "new_student_";
	/**
	 * 系统名称
	 **/
	String NEW_STUDENT_SYSTEM_NAME = "new_student_system_name";
	/**
	 * 背景图 pc端
	 **/
	String NEW_STUDENT_BG_PC = "new_student_bg_pc";
	/**
	 * 背景图 移动端
	 **/
	String NEW_STUDENT_BG_MOBILE = "new_student_bg_mobile";
	/**
	 * logo颜色 移动端
	 **/
	String NEW_STUDENT_LOGO_COLOR = "new_student_logo_color";
	/**
	 * logo 移动端
	 **/
	String NEW_STUDENT_LOGO_MOBILE = "new_student_logo_mobile";
	/**
	 * 活动开始时间
	 **/
	String NEW_STUDENT_START_DATE = "new_student_start_date";
	/**
	 * 登录说明 - 移动端
	 */
	String NEW_STUDENT_LOGIN_DETAIL = "new_student_login_detail";

	/**
	 * 系统约束
	 */
	String NEW_STUDENT_ACCOUNT_REMARK = "new_student_account_remark";

	/**
	 * 登录方式 - pc端
	 */
	String NEW_STUDENT_PC_LOGIN_TYPE = "new_student_pc_login_type";

	/**
	 * 证件校验时间
	 */
	String NEW_STUDENT_VERIFY_TIME = "new_student_verify_time";

	/**
	 * 移动端轮播图
	 */
	String NEW_STUDENT_MOBILE_BANNER = "new_student_mobile_banner";

	/**
	 * 登录主题
	 */
	String NEW_STUDENT_LOGIN_THEME = "new_student_login_theme";

	/**
	 * 登录说明配置：登录方式
	 */
	Map<String, String> LOGIN_TYPE_MAP = new HashMap<String, String>(3) {
		{
			// Filled once by a double-brace initializer, which builds an anonymous HashMap
			// subclass; keys are codes as strings, so looking up "1" gives the student number
			// label and "2" the ID document number label.
			put("1", "学号");
			put("2", "证件号");
			// Code "3" is the college entrance exam candidate number.
			put("3", "高考考生号");
		}
	};
}
