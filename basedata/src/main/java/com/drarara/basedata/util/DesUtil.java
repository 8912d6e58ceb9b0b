/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, exchanging the ciphertext
 * as Base64 text. Each call builds its own Cipher and derives its key from the UTF-8 bytes of the
 * key string.
 */
package com.drarara.basedata.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（DES/ECB/PKCS5Padding，密文 Base64），用于与第三方系统交换的参数
 */
public class DesUtil {

	private static final String ALGORITHM = "DES";

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private DesUtil() {
	}

	/**
	 * 加密：明文 UTF-8 字节加密后 Base64 编码
	 *
	 * @param data 明文
	 * @param key  密钥（取前8个字节）
	 */
	public static String encrypt(String data, String key) throws Exception {
		// A new Cipher for each call, since a Cipher instance is not thread-safe.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
		return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * 解密：Base64 密文解密为 UTF-8 明文
	 *
	 * @param data 密文
	 * @param key  密钥（取前8个字节）
	 */
	public static String decrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
		// The MIME decoder ignores line breaks and other characters outside the Base64 alphabet in
		// the input.
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
	}

	private static SecretKey secretKey(String key) throws Exception {
		// DESKeySpec uses the first 8 bytes and throws when there are fewer. For example,
		// "abcdefgh12" uses only "abcdefgh"; a Chinese character takes 3 of the 8 bytes.
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
	}
}
