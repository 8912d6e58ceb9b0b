/*
 * Stand-in for the toolkit's org.springblade.core.secure.annotation.SecureFieldFlag (not in any
 * served jar): marks a String field of a @SecureClassFlag class that may be stored encrypted
 * ("encry_" + Base64 AES); MyBatis results have it decrypted by SecureFieldInterceptor.
 */
package org.springblade.core.secure.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SecureFieldFlag {
}
