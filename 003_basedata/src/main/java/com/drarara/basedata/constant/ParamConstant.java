/*
 * Gives fixed string keys for system parameters as interface constants: site branding, the
 * new-student portal's pages and login, and single sign-on addresses. One shared map turns
 * login-type codes into display names. The key values mix lower snake case, upper case and camel
 * case, so each one must be used exactly as written. The new-student keys use two different
 * prefixes, "new_student_" and "newstudent_", and each key follows only one of them. Changing a
 * value breaks every lookup that uses that value.
 */
package com.drarara.basedata.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统参数编码常量
 * function: 系统参数编码统一管理，便于引用
 */
public interface ParamConstant {

	/**
	 * 系统名称
	 */
    String PARAM_SYSTEM_NAME ="system_name";

	/**
	 * 轮播图
	 */
	 String PARAM_SLIDESHOW  ="slideshow";

	/**
	 *  网站页面logo
	 */
	String PARAM_WEB_LOGO="web_logo";

	/**
	 *  网站页面icon的图标
	 */
	String PARAM_WEB_ICON="web_icon";

	/**
	 * 底部版权
	 */
	String PARAM_COPYRIGHT ="copyright";

	/**
	 * 流程域名
	 */
	String PARAM_FLOW_DOMAIN="flow_domain";

	/**
	 * 默认首页设置
	 */
	String PARAM_DEFAULT_STATION="default_station";

	/**
	 * nginx 地址
	 */
	String PARAM_NGINX_ADDR="NGINX_ADDR";
	/**
	 * app 应用地址
	 */
	String PARAM_APP_ADDR="APP_ADDR";
	/**
	 * Oss 编码
	 */
	String OSS_CODE = "minio";
	/**
	 * 地图Key
	 */
	String PARAM_MAP_API_KEY = "AMAP_KEY";
	/**
	 * logo
	 */
	String PARAM_LOGO_ELEMENT = "LOGO_ELEMENT";
	/**
	 * 新生系统,参数前缀
	 */
	String NEW_STUDENT = "new_student_";
	/**
	 * 登录页系统名称
	 */
	String NEW_STUDENT_SYSTEM_NAME = "new_student_system_name";
	/**
	 * 登录页背景（PC端）
	 */
	String NEW_STUDENT_BG_PC = "new_student_bg_pc";
	/**
	 * 登录页背景（移动端）
	 */
	String NEW_STUDENT_BG_MOBILE = "new_student_bg_mobile";
	/**
	 * logo左侧文字颜色
	 */
	String NEW_STUDENT_LOGO_COLOR = "new_student_logo_color";
	/**
	 * 登录页logo（移动端）
	 */
	String NEW_STUDENT_LOGO_MOBILE = "new_student_logo_mobile";
	/**
	 * 专属页面开放时间
	 */
	String NEW_STUDENT_START_DATE = "new_student_start_date";
	/**
	 * 登录方式详细
	 */
	String NEW_STUDENT_LOGIN_DETAIL = "new_student_login_detail";
	/**
	 * 账号注意事项
	 */
	String NEW_STUDENT_ACCOUNT_REMARK = "new_student_account_remark";
	/**
	 * pc端登录方式
	 */
	String NEW_STUDENT_PC_LOGIN_TYPE = "new_student_pc_login_type";
	/**
	 * 新生信息审核时间
	 */
	String NEW_STUDENT_VERIFY_TIME = "new_student_verify_time";
	/**
	 * 移动端横幅
	 */
	String NEW_STUDENT_MOBILE_BANNER = "new_student_mobile_banner";
	/**
	 * 移动端登录页主题色
	 */
	String NEW_STUDENT_LOGIN_THEME = "new_student_login_theme";
	/**
	 * 新生web端版本
	 */
	String NEW_STUDENT_VERSION = "NewStudentWeb_Version";
	/**
	 * 新生web端,参数前缀
	 */
	String NEWSTUDENT = "newstudent_";
	/**
	 * 专属页面背景
	 */
	String NEW_STUDENT_LOGINAFTER_BG = "new_student_loginAfter_bg";
	/**
	 * 专属页面底部
	 */
	String NEW_STUDENT_LOGINAFTER_BOTTOM = "new_student_loginAfter_bottom";
	/**
	 * 友情链接
	 */
	String NEWSTUDENT_FRIENDLY_LINK = "newstudent_friendly_link";
	/**
	 * 底部二维码1
	 */
	String NEWSTUDENT_BOTTOM_QRCODE1 = "newstudent_bottom_qrcode1";
	/**
	 * 底部二维码1名称
	 */
	String NEWSTUDENT_BOTTOM_QRCODE1_NAME = "newstudent_bottom_qrcode1_name";
	/**
	 * 底部二维码2
	 */
	String NEWSTUDENT_BOTTOM_QRCODE2 = "newstudent_bottom_qrcode2";
	/**
	 * 底部二维码2名称
	 */
	String NEWSTUDENT_BOTTOM_QRCODE2_NAME = "newstudent_bottom_qrcode2_name";
	/**
	 * 底部二维码3
	 */
	String NEWSTUDENT_BOTTOM_QRCODE3 = "newstudent_bottom_qrcode3";
	/**
	 * 底部二维码3名称
	 */
	String NEWSTUDENT_BOTTOM_QRCODE3_NAME = "newstudent_bottom_qrcode3_name";
	/**
	 * 底部二维码4
	 */
	String NEWSTUDENT_BOTTOM_QRCODE4 = "newstudent_bottom_qrcode4";
	/**
	 * 底部二维码4名称
	 */
	String NEWSTUDENT_BOTTOM_QRCODE4_NAME = "newstudent_bottom_qrcode4_name";
	/**
	 * 地址
	 */
	String NEW_STUDENT_ADDRESS ="new_student_address";
	/**
	 * 咨询电话
	 */
	String NEW_STUDENT_PHONE = "new_student_phone";

	/**
	 * 登录方式编码与名称
	 */
	Map<String,String> LOGIN_TYPE_MAP=new HashMap<String,String>(3){
		{
			// The login-type codes are String keys, so a lookup must pass "1" and not the integer
			// 1. Calling get with a code that has no entry returns null, as it does for any
			// HashMap.
			put("1","学号");
			put("2","证件号");
			// The three puts run in the instance initializer of an anonymous HashMap subclass,
			// created once when the interface's constants are initialized. The declared capacity
			// of 3 matches these entries.
			put("3","高考考生号");
		}
	};

	/**
	 * 跳转登录地址
	 */
	String CODE_OAUTH_URL  = "codeOauthUrl";

	/**
	 * 第三方登录回跳地址
	 */
	String SSO_REDICT_URL  = "ssoRedictUrl";

	/**
	 * 是否单点登录
	 */
	String IS_SSO_LOGIN  = "isSsoLogin";

	/**
	 * 退出登录地址
	 */
	String LOGOUT_URL  = "logoutUrl";


}
