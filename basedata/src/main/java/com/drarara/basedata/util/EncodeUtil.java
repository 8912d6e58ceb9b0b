/*
 * Turns a string's UTF-8 bytes into an MD5 hex digest or standard Base64 text; the explicit
 * charset keeps the output independent of the platform default.
 */
package com.drarara.basedata.util;

import cn.hutool.crypto.digest.DigestUtil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 摘要与编码工具
 */
public class EncodeUtil {

	private EncodeUtil() {
	}

	/**
	 * MD5 摘要，32位小写十六进制
	 */
	public static String md5(String str) {
		return DigestUtil.md5Hex(str, StandardCharsets.UTF_8);
	}

	/**
	 * UTF-8 字节的 Base64 编码
	 */
	public static String base64Encode(String str) {
		return Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8));
	}
}
