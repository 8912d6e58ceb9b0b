/*
 * Normalizes imported text. It turns full-width punctuation into half-width, Chinese list
 * separators into commas and dates into yyyy/MM/dd, and it checks phone numbers. Date conversion
 * and date validation both go through parseDate, so they accept exactly the same inputs. Whatever
 * parseDate cannot read comes back unchanged from the converters.
 */
package com.drarara.basedata.excel.utils;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.PhoneUtil;
import cn.hutool.core.util.StrUtil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 导入数据的校验与转换
 */
public class ValidAndConvertUtils {

	/**
	 * 转换后的日期格式
	 */
	public static final String DATE_PATTERN = "yyyy/MM/dd";

	/**
	 * Excel 日期序号的起点
	 */
	private static final LocalDate EXCEL_EPOCH = LocalDate.of(1899, 12, 30);

	/**
	 * 年月日，分隔符为 - / . 或 年 月 日
	 */
	private static final Pattern YMD_PATTERN = Pattern.compile("(\\d{4})\\s*[-/.年]\\s*(\\d{1,2})\\s*[-/.月]\\s*(\\d{1,2})\\s*日?");

	/**
	 * 八位数字的年月日，如 20200101
	 */
	private static final Pattern YMD_DIGITS_PATTERN = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})");

	/**
	 * Only static helpers live here, so no instances are made.
	 */
	private ValidAndConvertUtils() {
	}

	/**
	 * 中文（全角）符号转为英文（半角）符号，如文件名中的（）、，
	 */
	public static String convertByCommon(String str) {
		if (str == null) {
			return null;
		}
		// toDBC maps full-width characters to half-width. 、 and 。 have no half-width form, so they
		// are replaced by hand.
		return Convert.toDBC(str).replace("、", ",").replace("。", ".");
	}

	/**
	 * 中文逗号、顿号转为英文逗号，便于按 "," 分隔
	 */
	public static String covertString(String str) {
		if (str == null) {
			return null;
		}
		// Only these two separators change; other full-width characters stay as they are, unlike
		// in convertByCommon.
		return str.replace("，", ",").replace("、", ",");
	}

	/**
	 * 日期字符串（如 2020-01-01、2020.1.1、20200101、2020年1月1日，或 Excel 日期序号）转为 yyyy/MM/dd；
	 * 不能识别时原样返回
	 */
	public static String convertOneDate(String str) {
		if (StrUtil.isBlank(str)) {
			return str;
		}
		Date date = parseDate(str);
		// For example, "2020.1.5" gives "2020/01/05", and "长期" comes back as it was.
		return date == null ? str : DateUtil.format(date, DATE_PATTERN);
	}

	/**
	 * 两个日期（起,止）的字符串，各自转为 yyyy/MM/dd 后以 "," 连接；分隔符可为 , ， ~ 或 至。
	 * 不能识别的部分（如 "长期"）原样保留
	 */
	public static String covertTwoDateString(String str) {
		if (StrUtil.isBlank(str)) {
			return str;
		}
		// The separator pattern also swallows the spaces around it, so "2020-01-01 至 2023-06-30"
		// gives "2020/01/01,2023/06/30"; a single date gives no comma.
		String[] parts = str.trim().split("\\s*[,，~～至]\\s*");
		List<String> result = new ArrayList<>();
		for (String part : parts) {
			result.add(convertOneDate(part));
		}
		return String.join(",", result);
	}

	/**
	 * 日期字符串是否可识别；空值视为通过
	 */
	public static boolean validDateString(String str) {
		if (StrUtil.isBlank(str)) {
			// A blank value passes because the field may be left empty.
			return true;
		}
		return parseDate(str) != null;
	}

	/**
	 * 电话号码（手机、座机、400/800）是否有效
	 */
	public static boolean validTelString(String str) {
		// Unlike validDateString, this check fails on a blank value.
		return StrUtil.isNotBlank(str) && PhoneUtil.isPhone(str.trim());
	}

	private static Date parseDate(String str) {
		String value = str.trim();
		try {
			LocalDate day = null;
			Matcher matcher;
			// Whole numbers of up to five digits are read as Excel serials: 43831 is 1899-12-30
			// plus 43831 days, which is 2020-01-01. The length limit leaves 20200101 for the digit
			// pattern.
			if (NumberUtil.isNumber(value) && !value.contains(".") && value.length() <= 5) {
				// Excel 单元格中的日期序号
				day = EXCEL_EPOCH.plusDays(Long.parseLong(value));
			} else if ((matcher = YMD_PATTERN.matcher(value)).matches() || (matcher = YMD_DIGITS_PATTERN.matcher(value)).matches()) {
				// 年月日须是真实存在的日期，如 2020-13-45 不能识别
				day = LocalDate.of(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
			}
			if (day != null) {
				// The date is taken at midnight in the JVM's default time zone.
				return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
			}
			// Any other format falls back to Hutool's general parser.
			DateTime dateTime = DateUtil.parse(value);
			return dateTime == null ? null : dateTime.toJdkDate();
		} catch (RuntimeException e) {
			// Any exception here, from LocalDate.of or from the parser, becomes null, which every
			// caller treats as unreadable.
			return null;
		}
	}
}
