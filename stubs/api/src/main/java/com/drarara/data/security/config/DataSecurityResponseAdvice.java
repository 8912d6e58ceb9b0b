/*
 * Stand-in: the platform's data-security library's masking (its own classes are not served). Before a web
 * controller's answer is written, each String field marked @FieldSensitive of an object whose class is
 * marked @DataSecurity (inside R, IPage, collections) is masked by its SensitiveEnum. Found by the
 * program's component scan (com.drarara); off with data.security.enabled=false.
 */
package com.drarara.data.security.config;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.data.security.annotations.DataSecurity;
import com.drarara.data.security.annotations.FieldSensitive;
import org.springblade.core.tool.api.R;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

import java.util.Collection;

@RestControllerAdvice
@ConditionalOnProperty(name = "data.security.enabled", havingValue = "true", matchIfMissing = true)
public class DataSecurityResponseAdvice implements ResponseBodyAdvice<Object> {

	@Override
	public boolean supports(MethodParameter returnType, Class converterType) {
		return true;
	}

	@Override
	public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType contentType, Class converterType,
								  ServerHttpRequest request, ServerHttpResponse response) {
		mask(body);
		return body;
	}

	private void mask(Object o) {
		if (o instanceof R) {
			mask(((R<?>) o).getData());
		} else if (o instanceof IPage) {
			mask(((IPage<?>) o).getRecords());
		} else if (o instanceof Collection) {
			((Collection<?>) o).forEach(this::mask);
		} else if (o != null && o.getClass().isAnnotationPresent(DataSecurity.class)) {
			ReflectionUtils.doWithFields(o.getClass(), field -> {
				ReflectionUtils.makeAccessible(field);
				Object value = field.get(o);
				if (value instanceof String) {
					field.set(o, field.getAnnotation(FieldSensitive.class).value().mask((String) value));
				}
			}, field -> field.isAnnotationPresent(FieldSensitive.class));
		}
	}
}
