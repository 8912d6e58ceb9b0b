/*
 * Holds API connection settings, each read once from a JVM system property at class load with a
 * default when the property is unset. The two endpoint URLs are built from the host value.
 */
package com.drarara.basedata.util;

/**
 * Reminder 本地调试（main）所用的门户消息接口参数，取自系统属性
 */
public class Variable {

	private static final String HOST = System.getProperty("collect.api.config.host", "http://127.0.0.1");

	/**
	 * A non-numeric property value makes parseLong throw during class initialization, which fails
	 * every use of this class.
	 */
	public static final long APP_ID = Long.parseLong(System.getProperty("collect.api.config.appId", "0"));

	public static final String APP_KEY = System.getProperty("collect.api.config.appKey", "");

	public static final String TODO_TYPE_CODE = System.getProperty("collect.api.config.TodoType", "");

	public static final String APP_URL_REMINDER = HOST + "/api/jsonws/MsgCenter-portlet.msgcenter/reminderservice-push";

	public static final String URL_TODOSERVICE_PUSH = HOST + "/api/jsonws/MsgCenter-portlet.msgcenter/todoservice-push";
}
