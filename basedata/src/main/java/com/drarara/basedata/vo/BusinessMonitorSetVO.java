/*
 * Extends the monitored-business settings entity with a quick-search key and a function display
 * name. Lombok generates the accessors, and equals/hashCode include the entity's fields through
 * callSuper.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.BusinessMonitorSet;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * BusinessMonitorSet视图包装类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BusinessMonitorSetVO对象", description = "监控业务设置")
public class BusinessMonitorSetVO extends BusinessMonitorSet {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 功能名称
	 */
	@ApiModelProperty(value = "功能名称")
	private String functionNameName;
}
