/*
 * Shared constants for the sync module: dictionary keys, approval type and status codes, a student
 * change-type code, a default organization sort value and a photo sync count.
 */
package com.drarara.basedata.sync.constant;

/**
 * Interface fields are implicitly public static final; YES, manual approval and waiting status all
 * equal "1", so a stored "1" only means something together with the field it came from.
 */
public interface CommonConstant {

    /**
     * 离校数据临时表同步状态-毕业日期
     */
    String STUDENT_GRADUATE_DATE = "student_graduate_date";

    /**
     * 状态yes
     */
    String YES = "1";

    /**
     * 离校数据-同步异常原因
     */
    String RECEIVE_ABNORMAL_REASON = "receive_abnormal_reason";

    /**
     * 离校数据审核方式-手工审核
     */
    String APPROVE_TYPES_MANUAL = "1";

    /**
     * 离校数据审核方式-自动审核
     */
    String APPROVE_TYPES_AUTO = "2";

    /**
     * 离校数据学生审核状态-待审核
     */
    String APPROVE_STATUS_WAIT = "1";

    /**
     * 离校数据学生审核状态-通过
     */
    String APPROVE_STATUS_PASS = "2";

    /**
     * 离校数据学生审核状态-未通过
     */
    String APPROVE_STATUS_NO_PASS = "3";

    /**
     * 学生异动类型-离校
     */
    String LEAVE_STUDENT_TYPE = "01";

    /**
     * 机构排序默认值
     */
    Integer DEPT_DEFAULT_SORT = 999;

    /**
     * 同步学生照片数量
     */
    Integer STUDENT_PHOTO_SYNC_NUMBER = 200;
}
