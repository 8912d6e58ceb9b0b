/*
 * Masking helpers built on Hutool StrUtil.hide, which replaces the characters in the range [start,
 * end) with *.
 */
package com.drarara.basedata.excel.utils;

import cn.hutool.core.util.StrUtil;

/**
 * 数据脱敏
 */
public class DesensitizationUtils {

	private DesensitizationUtils() {
	}

	/**
	 * 证件号脱敏：保留前6位与后4位，其余以 * 代替；不足11位时保留首尾各1位
	 */
	public static String idCardEncrypt(String idCard) {
		if (StrUtil.isBlank(idCard)) {
			return idCard;
		}
		if (idCard.length() > 10) {
			// An 18-character number keeps 6 leading and 4 trailing characters, with 8 stars
			// between. Values of 10 characters or fewer go to everyThingEncrypt instead.
			return StrUtil.hide(idCard, 6, idCard.length() - 4);
		}
		return everyThingEncrypt(idCard);
	}

	/**
	 * 任意值脱敏：保留首尾各约三分之一（至少首位），中间以 * 代替
	 */
	public static String everyThingEncrypt(String value) {
		if (StrUtil.isBlank(value)) {
			return value;
		}
		int length = value.length();
		if (length <= 2) {
			// "ab" becomes "a*", and a single character comes back unmasked because the hide range
			// is empty.
			return StrUtil.hide(value, 1, length);
		}
		// Length 9 keeps 3 characters at each end, so "abcdefghi" becomes "abc***ghi"; length 3
		// keeps 1 at each end, giving "a*c".
		int keep = Math.max(length / 3, 1);
		return StrUtil.hide(value, keep, length - keep);
	}
}
