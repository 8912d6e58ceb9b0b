/*
 * Shared constants for the base-data module: yes/no and soft-delete flags, status codes for
 * students and staff, type codes for classes, departments, menu entries and field groups, and keys
 * used to look up configured parameters.
 */
package com.drarara.basedata.constant;

/**
 * 公共常量
 *
 */
public interface CommonConstant {

	/**
	 * 是否启用
	 **/
	Integer USER_DEFAULT_STATUS = 1;

	/**
	 * 参数默认初始密码key
	 **/
	String DEFAULT_PASSWORD = "account.initPassword";

	/**
	 * 应用菜单权限匹配关键字
	 **/
	String APP_PRIVILEGE_KEYWORD = "app_menu_{}_%";

	/**
	 * 是否
	 **/
	String YES = "1";
	/**
	 * YES and NO are strings, so compare them with equals against string values, not with numeric
	 * flags.
	 */
	String NO = "0";

	/**
	 * 删除标识
	 **/
	int IS_DELETED_YES = 1;
	/**
	 * The deletion flags are primitive ints, unlike the string YES and NO, so they compare with ==
	 * directly.
	 */
	int IS_DELETED_NO = 0;

	/**
	 * 班级类型-教学班
	 */
	String CLASS_TYPE_TEACH = "0";

	/**
	 * 系部类型-教学系
	 */
	String DEPT_TYPE_TEACH = "1";

	/**
	 * 角色权限 - 权限菜单
	 **/
    String MENU_CATEGORY_MENU = "1";

	/**
	 * 角色权限 - 权限按钮
	 **/
    String MENU_CATEGORY_BUTTON = "2";

	/**
	 * 学生信息配置
	 */
	String FIELD_GROUP_TYPE_STUDENT = "01";

	/**
	 * 教职工信息配置
	 */
	String FIELD_GROUP_TYPE_TEACHER = "02";

	/**
	 * 宿舍树的年级划分是否开启
	 */
	String TREE_GRADE_ENABLE = "dorm_tree_grade_enable";

	/**
	 * 学生状态-在校
	 */
	String STUDENT_STATUS_SCHOOL = "01";

	/**
	 * 学生是否为休学(1-休学状态；0-非休学状态)
	 */
	String STUDENT_IS_ABSENTEE = "1";

	/**
	 * 教职工状态-在职
	 */
	String TEACHER_STATUS_SCHOOL = "11";

	/**
	 * 统一认证中接口验证码
	 */
	String APP_CODE_STUDENT_TEACHER_FULL_EDITION = "APP_CODE_STUDENT_TEACHER_FULL_EDITION";

	/** 同步照片 字段 */
	String PARAM_KEY_DATASOURCE_DATA_MODEL_CODE = "student_photo_sync_oracle";
}
