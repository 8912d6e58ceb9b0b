package com.drarara.basedata.constant;

/**
 * 公共常量
 */
public interface CommonConstant {
	/**
	 * 用户默认状态
	 */
	Integer USER_DEFAULT_STATUS = 1;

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
	 * 是否删除（是）
	 */
	int IS_DELETED_YES = 1;

	/**
	 * 是否删除（否）
	 */
	int IS_DELETED_NO = 0;

	/**
	 * 班级类型-教学班
	 */
	String CLASS_TYPE_TEACH = "0";

	/**
	 * 部门类型-教工
	 */
	String DEPT_TYPE_TEACH = "1";

	/**
	 * 菜单类型-系统菜单
	 */
	String MENU_CATEGORY_MENU = "1";

	/**
	 * 菜单类型-系统按钮
	 */
	String MENU_CATEGORY_BUTTON = "2";

	/**
	 * 字段组类型-学生
	 */
	String FIELD_GROUP_TYPE_STUDENT = "01";

	/**
	 * 字段组类型-教工
	 */
	String FIELD_GROUP_TYPE_TEACHER = "02";

	// 学生宿舍-树形维度的年级是否显示
	String TREE_GRADE_ENABLE = "dorm_tree_grade_enable";

	/**
	 * 学籍状态-在校
	 */
	String STUDENT_STATUS_SCHOOL = "01";

	/**
	 * 是否休学-是
	 */
	String STUDENT_IS_ABSENTEE = "1";

	/**
	 * 教职工状态-在职
	 */
	String TEACHER_STATUS_SCHOOL = "11";

	/**
	 * 支持的应用程序编码：（完整版）学生教工
	 */
	String APP_CODE_STUDENT_TEACHER_FULL_EDITION = "APP_CODE_STUDENT_TEACHER_FULL_EDITION";

}
