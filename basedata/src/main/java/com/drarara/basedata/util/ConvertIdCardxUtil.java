package com.drarara.basedata.util;

/**
 * 身份证号末位 x 转大写
 */
public class ConvertIdCardxUtil {

	private ConvertIdCardxUtil() {
	}

	/**
	 * 身份证号中的小写 x 转为大写 X；null 原样返回
	 */
	public static String upperCaseX(String idCard) {
		if (idCard == null) {
			return null;
		}
		return idCard.replace('x', 'X');
	}
}
