/*
 * Stand-in (part of the stand-ins for the toolkit's SecureClassFlag/SecureFieldFlag): registers
 * SecureFieldInterceptor with MyBatis when blade.secure.field-aes-key is set (auto-configuration
 * listed in this jar's META-INF/spring.factories).
 */
package org.springblade.core.secure.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
@ConditionalOnProperty("blade.secure.field-aes-key")
public class SecureFieldConfiguration {

	@Bean
	public SecureFieldInterceptor secureFieldInterceptor(@Value("${blade.secure.field-aes-key}") String aesKey) {
		return new SecureFieldInterceptor(aesKey);
	}

}
