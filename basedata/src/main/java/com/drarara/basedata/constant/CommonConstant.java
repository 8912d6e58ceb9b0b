package com.drarara.basedata.constant;

/**
 * @Description: 公用常量接口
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
	 * 已删除
	 */
	int IS_DELETED_YES = 1;

	/**
	 * 未删除
	 */
	int IS_DELETED_NO = 0;
	

	/**
	 * 教学班 class_type
	 */
	String CLASS_TYPE_TEACH = "0"; 
	
	/**
	 * 教学部门  compute_code
	 */
	String DEPT_TYPE_TEACH = "1";
	
	/**
	 * 菜单
	 */
	String MENU_CATEGORY_MENU = "1";
	
	/**
	 * 按钮
	 */
	String MENU_CATEGORY_BUTTON = "2";
	/**
	 * 学生字段组分组类型
	 */
	String FIELD_GROUP_TYPE_STUDENT = "01";
	/**
	 * 教师字段组分组类型
	 */
	String FIELD_GROUP_TYPE_TEACHER = "02";
	/**
	 * 树结构是否开启到年级级别
	 */
	String TREE_GRADE_ENABLE = "dorm_tree_grade_enable";

	/**
	 * 学生在校状态
	 */
	String STUDENT_STATUS_SCHOOL = "01";
	/**
	 * 学生是否失联
	 */
	String STUDENT_IS_ABSENTEE = "1";

	/**
	 * 在职
	 */
	String TEACHER_STATUS_SCHOOL = "11";

	/**
	 * 学生教师全版本应用编码
	 */
	String APP_CODE_STUDENT_TEACHER_FULL_EDITION = "APP_CODE_STUDENT_TEACHER_FULL_EDITION";
	/**
	 * 学生、教师证件照同步参数key
	 */
	String PARAM_KEY_DATASOURCE_DATA_MODEL_CODE = "student_photo_sync_oracle";
	/**
	 * 导师分班
	 */
	String TUTOR_CLASS = "16";
	/**
	 * 班主任分班
	 */
	String HEAD_MASTER_CLASS = "18";
	/**
	 * 宿舍长的角色编码
	 */
	String ROLE_DORM_LEADER= "dorm_leader";
}
