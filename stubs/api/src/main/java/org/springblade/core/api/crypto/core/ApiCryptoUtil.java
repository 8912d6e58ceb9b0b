/*
 * Stand-in (part of the stand-in for the toolkit's org.springblade.core.api.crypto): AES of API
 * bodies, handed on to the served org.springblade.core.tool.utils.AesUtil (Base64 ciphertext,
 * 32-character key blade.api.crypto.aes-key).
 */
package org.springblade.core.api.crypto.core;

import org.springblade.core.api.crypto.config.ApiCryptoProperties;
import org.springblade.core.tool.utils.AesUtil;

import java.nio.charset.StandardCharsets;

public class ApiCryptoUtil {

	private final ApiCryptoProperties properties;

	public ApiCryptoUtil(ApiCryptoProperties properties) {
		this.properties = properties;
	}

	public String encrypt(byte[] plain) {
		return AesUtil.encryptToBase64(plain, key());
	}

	public byte[] decrypt(String cipherText) {
		String text = cipherText.trim();
		// a body sent as a JSON string literal: "....."
		if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
			text = text.substring(1, text.length() - 1);
		}
		return AesUtil.decryptFormBase64(text.getBytes(StandardCharsets.UTF_8), key());
	}

	private String key() {
		String key = properties.getAesKey();
		if (key == null || key.isEmpty()) {
			throw new IllegalStateException(ApiCryptoProperties.PREFIX + ".aes-key is not set");
		}
		return key;
	}

}
