/*
 * String keys for synced data (sync time, department, major, class, teacher, student), keys for
 * start and end time, add, edit and delete flags 1 to 3, and two other codes.
 */
package com.drarara.basedata.constant;

public interface SimpleSyncBaseDataConstant {

    String M_SYNC_TIME = "mSyncTime";

    String M_BASE_CUST_DEPT = "mBaseCustDept";

    String M_BASE_CUST_MAJOR = "mBaseCustMajor";

    String M_BASE_CUST_CLASS = "mBaseCustClass";

    String M_BASE_CUST_TEACHER = "mBaseCustTeacher";

    String M_BASE_CUST_STUDENT = "mBaseCustStudent";

    String M_SYNC_START_TIME = "startTime";

    String M_SYNC_END_TIME = "endTime";

    String FLAG_ADD = "1";

    String FLAG_EDIT = "2";

    String FLAG_DELETE = "3";

    String DWLBM = "1";

    String ID_TYPE = "1";

}
