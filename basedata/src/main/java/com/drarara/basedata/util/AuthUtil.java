package com.drarara.basedata.util;

import cn.hutool.crypto.SecureUtil;

/**
 * 门户消息接口签名工具
 */
public class AuthUtil {

	/**
	 * HMAC-SHA1 签名，结果为小写十六进制
	 *
	 * @param data 待签名串
	 * @param key  应用密钥
	 * @return 签名
	 */
	public static String HMACSHA1(String data, String key) {
		return SecureUtil.hmacSha1(key).digestHex(data);
	}
}
