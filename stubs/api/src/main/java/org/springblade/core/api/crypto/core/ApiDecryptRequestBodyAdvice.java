/*
 * Stand-in (part of the stand-in for the toolkit's org.springblade.core.api.crypto): decrypts the
 * @RequestBody of methods marked @ApiDecryptAes or @ApiCrypto (on the method, its class or the
 * body parameter) before it is read: the body is the Base64 AES ciphertext of the JSON.
 */
package org.springblade.core.api.crypto.core;

import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdviceAdapter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

@ControllerAdvice
public class ApiDecryptRequestBodyAdvice extends RequestBodyAdviceAdapter {

	private final ApiCryptoUtil cryptoUtil;

	public ApiDecryptRequestBodyAdvice(ApiCryptoUtil cryptoUtil) {
		this.cryptoUtil = cryptoUtil;
	}

	@Override
	public boolean supports(MethodParameter methodParameter, Type targetType, Class<? extends HttpMessageConverter<?>> converterType) {
		return methodParameter.hasParameterAnnotation(ApiDecryptAes.class)
			|| ApiEncryptResponseBodyAdvice.find(methodParameter, ApiDecryptAes.class) != null
			|| ApiEncryptResponseBodyAdvice.find(methodParameter, ApiCrypto.class) != null;
	}

	@Override
	public HttpInputMessage beforeBodyRead(HttpInputMessage inputMessage, MethodParameter parameter, Type targetType,
										   Class<? extends HttpMessageConverter<?>> converterType) throws IOException {
		String cipherText = StreamUtils.copyToString(inputMessage.getBody(), StandardCharsets.UTF_8);
		byte[] plain = cipherText.trim().isEmpty() ? new byte[0] : cryptoUtil.decrypt(cipherText);
		HttpHeaders headers = new HttpHeaders();
		headers.putAll(inputMessage.getHeaders());
		headers.setContentLength(plain.length);
		return new HttpInputMessage() {
			@Override
			public InputStream getBody() {
				return new ByteArrayInputStream(plain);
			}

			@Override
			public HttpHeaders getHeaders() {
				return headers;
			}
		};
	}

}
