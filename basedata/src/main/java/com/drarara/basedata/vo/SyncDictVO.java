/*
 * Holds the settings for syncing a dictionary from a configured data source. It names the table to
 * read, its remark and alias, the dictionary name, and the columns that hold the code, key, value
 * and sort order.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;

import lombok.Data;

@Data
@ApiModel(value = "SyncDictVO对象", description = "同步字典")
public class SyncDictVO {

	private static final long serialVersionUID = 1L;

	/**
	 * 数据源配置ID
	 */
	private Long dateSourceId;

	/**
	 * 表名
	 */
	private String table;

	/**
	 * 表名备注
	 */
	private String code;
	/**
	 * 表别名
	 */
	private String codeAlias;

	/**
	 * 字典名
	 */
	private String name;

	/**
	 * 数据code
	 */
	private String codeColumn;

	/**
	 * 数据key
	 */
	private String keyColumn;

	/**
	 * 数据value
	 */
	private String valueColumn;

	/**
	 * 排序column
	 */
	private String orderColumn;

}
