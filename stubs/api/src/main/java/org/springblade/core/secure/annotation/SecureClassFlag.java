/*
 * Stand-in for the toolkit's org.springblade.core.secure.annotation.SecureClassFlag (not in any
 * served jar): marks a class (entity or VO) that has @SecureFieldFlag fields. Values of those
 * fields that are stored encrypted ("encry_" + Base64 AES, as the project writes them) are
 * decrypted when MyBatis reads them into the class, with the key blade.secure.field-aes-key
 * (SecureFieldInterceptor).
 */
package org.springblade.core.secure.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface SecureClassFlag {
}
