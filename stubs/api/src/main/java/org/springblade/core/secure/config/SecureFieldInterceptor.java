/*
 * Stand-in (part of the stand-ins for the toolkit's SecureClassFlag/SecureFieldFlag): a MyBatis
 * interceptor on result sets; in each row object whose class carries @SecureClassFlag, every
 * @SecureFieldFlag String field holding "encry_" + Base64 AES ciphertext is replaced by its
 * plain text (org.springblade.core.jwt.AesUtil, key blade.secure.field-aes-key). A value that
 * does not decrypt with the key is left as stored.
 */
package org.springblade.core.secure.config;

import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.springblade.core.jwt.AesUtil;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.Field;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Intercepts(@Signature(type = ResultSetHandler.class, method = "handleResultSets", args = {Statement.class}))
public class SecureFieldInterceptor implements Interceptor {

	public static final String PREFIX = "encry_";
	private static final Logger log = LoggerFactory.getLogger(SecureFieldInterceptor.class);

	private final String aesKey;
	private final Map<Class<?>, List<Field>> fieldsByClass = new ConcurrentHashMap<>();

	public SecureFieldInterceptor(String aesKey) {
		this.aesKey = aesKey;
	}

	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		Object result = invocation.proceed();
		if (result instanceof Collection) {
			for (Object row : (Collection<?>) result) {
				decrypt(row);
			}
		} else {
			decrypt(result);
		}
		return result;
	}

	private void decrypt(Object row) {
		if (row == null || !row.getClass().isAnnotationPresent(SecureClassFlag.class)) {
			return;
		}
		for (Field field : fieldsByClass.computeIfAbsent(row.getClass(), SecureFieldInterceptor::secureFields)) {
			try {
				Object value = field.get(row);
				if (value instanceof String && ((String) value).startsWith(PREFIX)) {
					field.set(row, AesUtil.aesDecrypt(((String) value).substring(PREFIX.length()), aesKey));
				}
			} catch (IllegalAccessException | RuntimeException e) {
				log.debug("{}.{} left as stored: {}", row.getClass().getSimpleName(), field.getName(), e.getMessage());
			}
		}
	}

	private static List<Field> secureFields(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(SecureFieldFlag.class) && field.getType() == String.class) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

}
