/*
 * Stand-in for the toolkit's org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes (not
 * in any served jar): on a controller method or class, its @RequestBody arrives as Base64 AES
 * ciphertext and is decrypted before it is read; on a parameter (without @RequestBody), the
 * parameter is read from the request parameter blade.api.crypto.param-name (default "data"),
 * decrypted and bound from its JSON. Key: blade.api.crypto.aes-key.
 */
package org.springblade.core.api.crypto.annotation.decrypt;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiDecryptAes {
}
