package com.drarara.basedata.constant;

/**
 * 门户消息提醒相关常量.
 */
public interface ReminderConstant {
	/**
	 * 推送对象类型：按用户账号推送（target_ids 为学号/工号）.
	 */
	String TARGET_TYPE = "user";

	/**
	 * 重要标识：0 普通.
	 */
	int IMPFLAG = 0;

	/**
	 * 签名方式.
	 */
	String SIGN_METHOD = "HMAC";
}
