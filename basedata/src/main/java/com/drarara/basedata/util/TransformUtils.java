/*
 * Flattens a JSON object into a map of string values, giving an empty map for null input.
 */
package com.drarara.basedata.util;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类型转换工具
 */
public class TransformUtils {

	private TransformUtils() {
	}

	/**
	 * JSON 对象转为值均为字符串的 Map；空值转为 null
	 */
	public static Map<String, String> jsonToMapValueIsString(JSONObject jsonObject) {
		Map<String, String> map = new HashMap<>(16);
		if (jsonObject == null) {
			return map;
		}
		// Values other than null or JSON null become toString text, so nested objects turn into
		// JSON strings.
		jsonObject.forEach((k, v) -> map.put(k, JSONUtil.isNull(v) ? null : v.toString()));
		return map;
	}
}
