package com.drarara.basedata.util;

import cn.hutool.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 门户消息接口 HTTP 客户端（单例）
 */
public class HttpClientFactory {

	private static final HttpClientFactory INSTANCE = new HttpClientFactory();

	private HttpClientFactory() {
	}

	public static HttpClientFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * 以表单方式 POST，返回响应体
	 *
	 * @param url    地址
	 * @param params 表单参数
	 * @return 响应体
	 */
	public String goExePost(String url, Map<String, String> params) {
		return HttpUtil.post(url, new HashMap<String, Object>(params));
	}
}
