/*
 * Builds and splits two-part remark strings joined by SEPARATOR. format writes them and
 * getPartByIndex reads one part back, returning an empty string for blank input or a bad index.
 */
package com.drarara.basedata.util;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

/**
 * @Description 备注的工具类
 */
@Slf4j
public final class RemarkUtil {

	private static final String SEPARATOR = "#\n";

	/**
	 * 格式化备注
	 * 第一部分 + 分隔符 + 第二部分
	 */
	public static String format(String partOne, String partTwo) {
		return StrUtil.format("{}{}{}", StrUtil.nullToDefault(partOne, ""), SEPARATOR, StrUtil.nullToDefault(partTwo, ""));
	}

	/**
	 * 按照规则 获取备注字符串的某一个分段
	 * @param index 序号 0 为第一分段 ...
	 */
	public static String getPartByIndex(String index, String value) {
		if (StrUtil.isBlank(value)) {
			return "";
		}
		// Limit 2 and no trimming give at most two parts: "a#\nb#\nc" yields "a" and "b#\nc", so
		// only indexes 0 and 1 can succeed.
		List<String> list = StrUtil.split(value, SEPARATOR, 2, false, false);
		if (!NumberUtil.isInteger(index)) {
			log.info("索引错误");
			return "";
		}
		if (Integer.valueOf(index) > list.size() - 1) {
			log.info("索引超出");
			return "";
		}
		String result = list.get(Integer.valueOf(index));
		log.info("value={}, index= {}, return = {}", value, index, result);
		return result;
	}
}
