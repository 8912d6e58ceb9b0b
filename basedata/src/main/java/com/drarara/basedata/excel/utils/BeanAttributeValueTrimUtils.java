/*
 * Reflection helper that trims leading and trailing whitespace from each non-static, non-final
 * String field of an object, including inherited fields. beanAttributeValueTrim simply delegates
 * to trim.
 */
package com.drarara.basedata.excel.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import lombok.extern.slf4j.Slf4j;

/**
 * 去掉对象中字符串属性值的首尾空白
 */
@Slf4j
public class BeanAttributeValueTrimUtils {

	private BeanAttributeValueTrimUtils() {
	}

	/**
	 * 去掉对象（含父类）全部 String 属性的首尾空白；null 值不变
	 */
	public static void trim(Object bean) {
		if (bean == null) {
			return;
		}
		Class<?> clazz = bean.getClass();
		// Walks up the class hierarchy until it reaches Object, so private fields declared in
		// superclasses, such as ExcelTemplate.errorMsg, are trimmed too.
		while (clazz != null && clazz != Object.class) {
			for (Field field : clazz.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Static and final fields are skipped: changing them through reflection either
				// fails or affects every instance.
				if (field.getType() != String.class || Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
					continue;
				}
				try {
					// Needed to reach private fields. If access is refused, the exception is
					// logged and the loop moves on to the next field.
					field.setAccessible(true);
					String value = (String) field.get(bean);
					if (value != null) {
						// trim() strips characters up to U+0020, so " 20210001\t" becomes
						// "20210001", but a full-width space U+3000 is kept.
						field.set(bean, value.trim());
					}
				} catch (IllegalAccessException | RuntimeException e) {
					log.warn("属性 {} 去空格失败: {}", field.getName(), e.getMessage());
				}
			}
			clazz = clazz.getSuperclass();
		}
	}

	/**
	 * 同 {@link #trim(Object)}，供 Excel 导入逐行调用
	 */
	public static void beanAttributeValueTrim(Object bean) {
		trim(bean);
	}
}
