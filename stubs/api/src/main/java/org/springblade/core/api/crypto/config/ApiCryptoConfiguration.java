/*
 * Stand-in (part of the stand-in for the toolkit's org.springblade.core.api.crypto): registers the
 * request/response body advices and the parameter resolver of @ApiCrypto, @ApiEncryptAes and
 * @ApiDecryptAes (auto-configuration listed in this jar's META-INF/spring.factories); switched off
 * with blade.api.crypto.enabled=false.
 */
package org.springblade.core.api.crypto.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.springblade.core.api.crypto.core.ApiCryptoUtil;
import org.springblade.core.api.crypto.core.ApiDecryptParamResolver;
import org.springblade.core.api.crypto.core.ApiDecryptRequestBodyAdvice;
import org.springblade.core.api.crypto.core.ApiEncryptResponseBodyAdvice;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import java.util.List;

@Configuration(proxyBeanMethods = false)
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@ConditionalOnProperty(value = ApiCryptoProperties.PREFIX + ".enabled", havingValue = "true", matchIfMissing = true)
@EnableConfigurationProperties(ApiCryptoProperties.class)
public class ApiCryptoConfiguration implements WebMvcConfigurer {

	private final ApiCryptoProperties properties;
	private final ObjectMapper objectMapper;
	private final ApiCryptoUtil cryptoUtil;

	public ApiCryptoConfiguration(ApiCryptoProperties properties, ObjectMapper objectMapper) {
		this.properties = properties;
		this.objectMapper = objectMapper;
		this.cryptoUtil = new ApiCryptoUtil(properties);
	}

	@Bean
	public ApiEncryptResponseBodyAdvice apiEncryptResponseBodyAdvice() {
		return new ApiEncryptResponseBodyAdvice(cryptoUtil, objectMapper);
	}

	@Bean
	public ApiDecryptRequestBodyAdvice apiDecryptRequestBodyAdvice() {
		return new ApiDecryptRequestBodyAdvice(cryptoUtil);
	}

	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
		resolvers.add(new ApiDecryptParamResolver(cryptoUtil, properties, objectMapper));
	}

}
