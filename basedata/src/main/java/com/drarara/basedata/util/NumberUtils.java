/*
 * Parses floor-style numbers written in digits or Chinese numerals into an int.
 */
package com.drarara.basedata.util;

import cn.hutool.core.convert.NumberChineseFormatter;
import cn.hutool.core.util.StrUtil;

/**
 * 数字工具
 */
public class NumberUtils {

	private NumberUtils() {
	}

	/**
	 * 中文数字转阿拉伯数字，如 "十二" 为 12；本为阿拉伯数字的原样取值；末尾的 "层"、"楼" 不计
	 */
	public static int chineseNumToArabicNum(String chineseNum) {
		if (StrUtil.isBlank(chineseNum)) {
			return 0;
		}
		// Strips "层" and then "楼", so "十二层" becomes "十二" and gives 12.
		String num = StrUtil.removeSuffix(StrUtil.removeSuffix(chineseNum.trim(), "层"), "楼").trim();
		// An optional minus and digits parse directly; digits beyond the int range throw.
		if (num.matches("-?\\d+")) {
			return Integer.parseInt(num);
		}
		return NumberChineseFormatter.chineseToNumber(num);
	}
}
