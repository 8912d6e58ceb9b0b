/*
 * Stand-in for the toolkit's org.springblade.core.api.crypto.annotation.crypto.ApiCrypto (not in
 * any served jar): on a controller method or class, its request body arrives AES-encrypted and is
 * decrypted before it is read, and its response body is sent AES-encrypted, with the key
 * blade.api.crypto.aes-key (see ApiCryptoConfiguration).
 */
package org.springblade.core.api.crypto.annotation.crypto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiCrypto {
}
