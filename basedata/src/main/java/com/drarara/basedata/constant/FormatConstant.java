package com.drarara.basedata.constant;

/**
 * 格式化常量
 */
public interface FormatConstant {

	/**
	 * 模糊查询格式
	 */
	String QUERY_FORMAT = "%{}%";

}
