/*
 * Extends the business data monitor entity with a quick-search key, a recent-use marker and a
 * function display name for API requests and responses. Equality also compares the inherited
 * entity fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.BusinessDataMonitor;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * BusinessDataMonitor视图包装类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BusinessDataMonitorVO对象", description = "业务数据监控")
public class BusinessDataMonitorVO extends BusinessDataMonitor {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 最近使用
	 */
	@ApiModelProperty(value = "最近使用")
	private String recentlyUse;

	/**
	 * 功能名称
	 */
	@ApiModelProperty(value = "功能名称")
	private String functionNameName;

}
