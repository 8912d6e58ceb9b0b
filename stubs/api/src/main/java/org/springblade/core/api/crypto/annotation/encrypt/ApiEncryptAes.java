/*
 * Stand-in for the toolkit's org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes (not
 * in any served jar): the marked controller method's (or class's) response body is sent as the
 * Base64 AES ciphertext of its JSON, with the key blade.api.crypto.aes-key.
 * encryptFLag: comma-separated client ids (the token's client_id) whose calls are encrypted;
 * empty means every call is.
 */
package org.springblade.core.api.crypto.annotation.encrypt;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiEncryptAes {

	/**
	 * 需要加密的客户端（逗号分隔的 client_id），为空时全部加密
	 */
	String encryptFLag() default "";

}
