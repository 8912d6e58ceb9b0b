package com.drarara.basedata.constant;

/**
 * 同步组件常量
 */
public interface SyncConstant {

	/*********************************** begin：同步类型 ************************************/

	/**
	 * 同步类型	0：新增
	 */
	Integer SYNC_TYPE_ADD = 0;
	
	/**
	 * 同步类型		1：修改
	 */
	Integer SYNC_TYPE_UPDATE = 1;
	
	/**
	 * 同步类型		2：删除
	 */
	Integer SYNC_TYPE_DELETE = 2;
	
	/***********************************  end：同步类型  ************************************/

	
	/************************************ start：同步状态 ************************************/
	
	/**
	 * 同步状态		0：未同步
	 */
	Integer SYNC_STATUS_UNSYNC = 0;
	
	/**
	 * 同步状态		1：已同步
	 */
	Integer SYNC_STATUS_ALREADY = 1;

	/**
	 * 同步状态		9：同步失败
	 */
	Integer SYNC_STATUS_FAIL = 9;
	/*************************************  end：同步状态  ***********************************/
}
