/*
 * Folds rows streamed by MyBatis into a map. An instance is passed as the ResultHandler of a
 * select, MyBatis calls handleResult once per row, and afterwards the caller reads getResultMap.
 */
package com.drarara.basedata.util;

import cn.hutool.core.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;

/**
 * 把查询的每一行（列 "key" 与 "value"）收集为 Map：key 转为字符串，value 转为给定类型。
 * 键重复时后读到的行覆盖先读到的行。
 *
 * @param <V> value 的类型
 */
public class ToMapResultHandler<V> implements ResultHandler<Map<String, Object>> {

	private final Class<V> valueClass;

	private final Map<String, V> resultMap = new HashMap<>(16);

	public ToMapResultHandler(Class<V> valueClass) {
		this.valueClass = valueClass;
	}

	@Override
	public void handleResult(ResultContext<? extends Map<String, Object>> resultContext) {
		Map<String, Object> row = resultContext.getResultObject();
		if (row == null) {
			return;
		}
		Object key = row.get("key");
		if (key == null) {
			return;
		}
		// A null value still stores the key, with Hutool's conversion of null giving null.
		resultMap.put(key.toString(), Convert.convert(valueClass, row.get("value")));
	}

	public Map<String, V> getResultMap() {
		// Returns the live map, so reusing the handler for a second query adds to the same
		// entries.
		return resultMap;
	}
}
