/*
 * Stand-in for the toolkit's org.springblade.core.jwt.AesUtil (not in any served jar): AES
 * (AES/ECB/PKCS5Padding) with the caller's key text as the key bytes (UTF-8, 16, 24 or 32 bytes),
 * ciphertext as Base64. The served org.springblade.core.tool.utils.AesUtil is not used here
 * because it takes 32-character keys only, and the callers pass 16-character ones.
 */
package org.springblade.core.jwt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

public class AesUtil {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * AES 加密，返回 Base64 密文
	 */
	public static String aesEncrypt(String content, String encryptKey) {
		if (content == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key(encryptKey));
			return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("AES encrypt failed: " + e.getMessage(), e);
		}
	}

	/**
	 * AES 解密 Base64 密文
	 */
	public static String aesDecrypt(String encryptStr, String decryptKey) {
		if (encryptStr == null || encryptStr.isEmpty()) {
			return encryptStr;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key(decryptKey));
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptStr.trim())), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("AES decrypt failed: " + e.getMessage(), e);
		}
	}

	private static SecretKeySpec key(String keyText) {
		byte[] bytes = keyText.getBytes(StandardCharsets.UTF_8);
		if (bytes.length != 16 && bytes.length != 24 && bytes.length != 32) {
			throw new IllegalArgumentException("AES key must be 16, 24 or 32 bytes, got " + bytes.length);
		}
		return new SecretKeySpec(bytes, "AES");
	}

}
