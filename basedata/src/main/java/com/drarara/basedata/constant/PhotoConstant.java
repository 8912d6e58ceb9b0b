/*
 * Settings, status codes, templated messages and progress labels for a photo import, parallel to
 * ExcelConstant but with no empty-data status. ERROR_MSG_LIST begins with a colon, so it is
 * appended after another key.
 */
package com.drarara.basedata.constant;

/**
 * 照片常量
 */
public class PhotoConstant {

	/**
	 * This has the same value as ExcelConstant.REDIS_EXCEL_TIME.
	 */
	public static final long REDIS_PHOTO_TIME = 1800;
	/*error常量*/
	public static final String ERROR_MSG_LIST= ":errorMsgList";
	/*类型常量*/
	public static final String TYPE_STATUS_SUCCESS = "2";
	/**
	 * These use the same codes as the Excel import: processing "0", fail "1", success "2".
	 */
	public static final String TYPE_STATUS_FAIL = "1";
	public static final String TYPE_STATUS_PROCESSING = "0";

	/*描述常量*/
	public static final String DESCRIBE_STATUS_1 = "导入状态:{};照片校验成功,总照片数:{}";
	/**
	 * Each {} is filled in order, and this template takes three values. For example, a status, a
	 * total of 50 and 3 failures give "...总照片数:50,校验失败数:3".
	 */
	public static final String DESCRIBE_STATUS_1_1 = "导入状态:{};照片校验失败,总照片数:{},校验失败数:{}";
	public static final String DESCRIBE_STATUS_2 = "导入状态:{};照片上传中";
	public static final String DESCRIBE_STATUS_2_1 = "导入状态:{};照片上传失败";
	public static final String DESCRIBE_STATUS_3 = "导入状态:{};保存数据库中";
	public static final String DESCRIBE_STATUS_3_1 = "导入状态:{};保存数据库失败";
	public static final String DESCRIBE_STATUS_3_2 = "导入状态:{};保存数据库成功";
	public static final String DESCRIBE_STATUS_4 = "导入状态:{};照片校验失败";
	public static final String DESCRIBE_STATUS_5 = "导入状态:{};文件不存在";
	public static final String DESCRIBE_STATUS_6 = "导入状态:{};文件类型不合法";


	/*进度条常量*/
	public static final String PROCESS_BAR_10 = "10%";
	/**
	 * The percent strings are display text only.
	 */
	public static final String PROCESS_BAR_20 = "20%";
	public static final String PROCESS_BAR_30 = "30%";
	public static final String PROCESS_BAR_40 = "40%";
	public static final String PROCESS_BAR_50 = "50%";
	public static final String PROCESS_BAR_60 = "60%";
	public static final String PROCESS_BAR_70 = "70%";
	public static final String PROCESS_BAR_80 = "80%";
	public static final String PROCESS_BAR_90 = "90%";
	public static final String PROCESS_BAR_100 = "100%";
}
