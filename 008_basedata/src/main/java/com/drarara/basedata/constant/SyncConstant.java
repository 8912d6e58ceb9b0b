/*
 * Codes for data sync: the kind of change, the sync status of a record, and the names of each kind
 * of base data to sync.
 */
package com.drarara.basedata.constant;

/**
 * 数据同步常量类
 *
 */
public interface SyncConstant {

	/**
	 * 同步类型（0:新增、1:修改、2:删除）
	 **/
	Integer SYNC_TYPE_ADD = 0;
	Integer SYNC_TYPE_UPDATE = 1;
	Integer SYNC_TYPE_DELETE = 2;

	/**
	 * 同步状态
	 **/
	Integer SYNC_STATUS_UNSYNC = 0;
	Integer SYNC_STATUS_ALREADY = 1;
	/**
	 * Failure is 9, not 2, so status codes are not consecutive.
	 */
	Integer SYNC_STATUS_FAIL = 9;

	/**
	 * 基础数据同步的code定义
	 **/
    String SYNC_DATAASSETS_CODE_DEPT = "dept";
    String SYNC_DATAASSETS_CODE_MAJOR = "major";
    String SYNC_DATAASSETS_CODE_CLASS = "class";
    String SYNC_DATAASSETS_CODE_TEACHER = "teacher";
    String SYNC_DATAASSETS_CODE_STUDENT = "student";

}
