package com.drarara.basedata.sync.constant;

/**
 * 同步的弹性常量 模块独立的写到自己模块内
 **/
public interface SyncConstant {

	/**
	 * SYNC_TYPE 同步操作 0新增 1修改 2删除
	 */
	Integer SYNC_TYPE_ADD = 0;
	Integer SYNC_TYPE_UPDATE = 1;
	Integer SYNC_TYPE_DELETE = 2;

	/**
	 * SYNC_STATUS 同步状态 0未同步 1已同步 9同步失败
	 */
	 Integer SYNC_STATUS_UNSYNC = 0;
	 Integer SYNC_STATUS_ALREADY = 1;
	 /**
	  * Failure is 9, not 2, so status values are not a contiguous range.
	  */
	 Integer SYNC_STATUS_FAIL = 9;

}
