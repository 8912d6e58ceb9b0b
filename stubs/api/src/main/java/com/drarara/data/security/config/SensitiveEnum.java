/*
 * Stand-in: the platform's data-security library's kinds of sensitive field
 * (com.drarara.data.security.config.SensitiveEnum); no served package holds it. Each kind masks a value.
 */
package com.drarara.data.security.config;

import org.springblade.core.tool.utils.StringUtil;

public enum SensitiveEnum {

	/** 中文名: first character kept */
	CHINESE_NAME(1, 0),
	/** 身份证号: first 6 and last 4 kept */
	ID_CARD(6, 4),
	/** 手机号: first 3 and last 4 kept */
	MOBILE(3, 4),
	;

	private final int head;
	private final int tail;

	SensitiveEnum(int head, int tail) {
		this.head = head;
		this.tail = tail;
	}

	/** the value with the middle characters replaced by '*' */
	public String mask(String value) {
		if (StringUtil.isBlank(value) || value.length() <= head + tail) {
			return value;
		}
		return value.substring(0, head) + "*".repeat(value.length() - head - tail) + value.substring(value.length() - tail);
	}
}
