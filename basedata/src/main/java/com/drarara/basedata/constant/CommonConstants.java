package com.drarara.basedata.constant;

/**
 * 常量
 */
public interface CommonConstants {

    /**
     * 证件类型
     */
    String CERTIFICATE_TYPE_SFZH = "1";
    String CERTIFICATE_TYPE_SFZH_NAME = "居民身份证";

    /**
     * 身份证男女
     */
    String SEX_MAN = "1";
    /**
     * Codes are strings, so compare them with equals, not as numbers.
     */
    String SEX_WOMAN = "2";

	/**
	 * 是否启用 0否 1是
	 */
    String ENABLE_TRUE = "1";
    String ENABLE_FALSE = "0";

	/**
	 * 是否 0否 1是
	 */
    String IS_YES = "1";
    String IS_NO = "0";
}
