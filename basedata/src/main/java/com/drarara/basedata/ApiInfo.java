package com.drarara.basedata;

/**
 * 接口信息（PreAuthGenerateSQLUtil生成接口权限SQL用）
 */
public class ApiInfo {

	/**
	 * 权限编码（类全名:路径）
	 */
	public String code;

	/**
	 * 接口名称（ApiOperation）
	 */
	public String name;

	/**
	 * 接口路径
	 */
	public String url;

}
