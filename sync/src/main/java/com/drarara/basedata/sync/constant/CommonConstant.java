/*
 * Shared constants for the sync module: table field names, flag and approval codes, role codes
 * with display names, position codes and numeric defaults; as interface fields they are all
 * implicitly public static final.
 */
package com.drarara.basedata.sync.constant;

/**
 * 公共常量
 */
public interface CommonConstant {

	// 毕业生临时表相关字段
	String STUDENT_GRADUATE_DATE = "student_graduate_date";
	/**
	 * Flags are the string "1", so compare with equals against strings, not booleans or numbers.
	 */
	String YES = "1";
	String RECEIVE_ABNORMAL_REASON = "receive_abnormal_reason";
	// 待离校审批信息
	String APPROVE_TYPES_MANUAL = "1";		// 审批类型：人工
	String APPROVE_TYPES_AUTO = "2";		// 审批类型：自动
	String APPROVE_STATUS_WAIT = "1";		// 审批状态：待审批
	String APPROVE_STATUS_PASS = "2";		// 审批状态：通过
	String APPROVE_STATUS_NO_PASS = "3";		// 审批状态：不通过

	// 学籍异动相关字段
	String LEAVE_STUDENT_TYPE = "01";

	String TUTOR = "tutor";
	String HEADMASTER = "headmaster";
	String DEPT_MANAGER = "dept_manager";
	String INSTRUCTOR = "instructor";
	String TUTOR_PARTTIME = "tutor_parttime";
	String SCHOOL_LEADER = "school_leader";
	String COLLEGE_LEADER = "college_leader";
	String TUTOR_NAME = "专职辅导员";
	String TUTOR_PARTTIME_NAME = "兼职辅导员";
	String TUTOR_POSITION = "16";
	String HEADMASTER_POSITION = "18";

	/**
	 * Boxed Integer: 999 lies outside the default Integer cache, so comparing two boxed values
	 * with == may fail where equals succeeds.
	 */
	Integer DEPT_DEFAULT_SORT = 999;

	Integer STUDENT_PHOTO_SYNC_NUMBER = 200;

}
