package com.drarara.basedata.sync.constant;

/**
 * 共用的弹性常量 模块独立的写到自己模块内
 **/
public interface CommonConstant {

	/** 数据字典 学生毕业日期 */
	String STUDENT_GRADUATE_DATE = "student_graduate_date";

	/** 是 y/1 */
	String YES = "1";

	/** 数据字典 收文异常原因 */
	String RECEIVE_ABNORMAL_REASON = "receive_abnormal_reason";

	/**毕业生到离校手动审批类型：1离校 */
	String APPROVE_TYPES_MANUAL = "1";

	/**毕业生到离校自动审批类型：2毕业 */
	String APPROVE_TYPES_AUTO = "2";

	/**审批中 */
	String APPROVE_STATUS_WAIT = "1";

	/**审批通过 */
	String APPROVE_STATUS_PASS = "2";

	/**审批不通过 */
	String APPROVE_STATUS_NO_PASS = "3";

	/** 01 离校学生 */
	String LEAVE_STUDENT_TYPE = "01";

}
