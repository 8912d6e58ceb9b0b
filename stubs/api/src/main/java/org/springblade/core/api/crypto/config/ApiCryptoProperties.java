/*
 * Stand-in (part of the stand-in for the toolkit's org.springblade.core.api.crypto): settings of
 * the API body encryption, prefix blade.api.crypto.
 */
package org.springblade.core.api.crypto.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(ApiCryptoProperties.PREFIX)
public class ApiCryptoProperties {

	public static final String PREFIX = "blade.api.crypto";

	/**
	 * 是否开启 api 签名
	 */
	private Boolean enabled = Boolean.TRUE;

	/**
	 * url的参数签名，传递的参数名。例如：/user?data=签名后的数据
	 */
	private String paramName = "data";

	/**
	 * aes 密钥（32 个字符）
	 */
	private String aesKey;

}
