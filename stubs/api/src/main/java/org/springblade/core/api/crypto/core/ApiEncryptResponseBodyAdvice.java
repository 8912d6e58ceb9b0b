/*
 * Stand-in (part of the stand-in for the toolkit's org.springblade.core.api.crypto): sends the
 * response body of methods marked @ApiEncryptAes or @ApiCrypto (on the method or its class) as the
 * Base64 AES ciphertext of its JSON.
 */
package org.springblade.core.api.crypto.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.core.MethodParameter;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@ControllerAdvice
public class ApiEncryptResponseBodyAdvice implements ResponseBodyAdvice<Object> {

	private final ApiCryptoUtil cryptoUtil;
	private final ObjectMapper objectMapper;

	public ApiEncryptResponseBodyAdvice(ApiCryptoUtil cryptoUtil, ObjectMapper objectMapper) {
		this.cryptoUtil = cryptoUtil;
		this.objectMapper = objectMapper;
	}

	@Override
	public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
		return findEncrypt(returnType) != null || findCrypto(returnType) != null;
	}

	@Override
	public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType,
								  Class<? extends HttpMessageConverter<?>> selectedConverterType,
								  ServerHttpRequest request, ServerHttpResponse response) {
		if (body == null) {
			return null;
		}
		ApiEncryptAes encrypt = findEncrypt(returnType);
		if (encrypt != null && findCrypto(returnType) == null && !forThisClient(encrypt.encryptFLag())) {
			return body;
		}
		byte[] plain;
		try {
			plain = body instanceof String ? ((String) body).getBytes(StandardCharsets.UTF_8) : objectMapper.writeValueAsBytes(body);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException("response body could not be written as JSON", e);
		}
		return cryptoUtil.encrypt(plain);
	}

	private static boolean forThisClient(String flags) {
		if (flags == null || flags.trim().isEmpty()) {
			return true;
		}
		String clientId;
		try {
			clientId = AuthUtil.getClientId();
		} catch (RuntimeException e) {
			clientId = null;
		}
		return clientId != null && Arrays.stream(flags.split(",")).map(String::trim).anyMatch(clientId::equals);
	}

	private static ApiEncryptAes findEncrypt(MethodParameter returnType) {
		return find(returnType, ApiEncryptAes.class);
	}

	private static ApiCrypto findCrypto(MethodParameter returnType) {
		return find(returnType, ApiCrypto.class);
	}

	static <A extends java.lang.annotation.Annotation> A find(MethodParameter parameter, Class<A> type) {
		Method method = parameter.getMethod();
		A found = method == null ? null : AnnotatedElementUtils.findMergedAnnotation(method, type);
		if (found == null) {
			AnnotatedElement owner = parameter.getContainingClass();
			found = AnnotatedElementUtils.findMergedAnnotation(owner, type);
		}
		return found;
	}

}
