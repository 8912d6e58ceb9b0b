/*
 * Stand-in (part of the stand-in for the toolkit's org.springblade.core.api.crypto): binds a
 * controller parameter marked @ApiDecryptAes (and not @RequestBody) from the request parameter
 * blade.api.crypto.param-name (default "data"): Base64 AES ciphertext of the parameter's JSON.
 */
package org.springblade.core.api.crypto.core;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.config.ApiCryptoProperties;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class ApiDecryptParamResolver implements HandlerMethodArgumentResolver {

	private final ApiCryptoUtil cryptoUtil;
	private final ApiCryptoProperties properties;
	private final ObjectMapper objectMapper;

	public ApiDecryptParamResolver(ApiCryptoUtil cryptoUtil, ApiCryptoProperties properties, ObjectMapper objectMapper) {
		this.cryptoUtil = cryptoUtil;
		this.properties = properties;
		this.objectMapper = objectMapper;
	}

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		return parameter.hasParameterAnnotation(ApiDecryptAes.class) && !parameter.hasParameterAnnotation(RequestBody.class);
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
								  NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
		String data = webRequest.getParameter(properties.getParamName());
		if (data == null || data.trim().isEmpty()) {
			return null;
		}
		byte[] json = cryptoUtil.decrypt(data);
		return objectMapper.readValue(json, objectMapper.constructType(parameter.getGenericParameterType()));
	}

}
