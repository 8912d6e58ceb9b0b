/*
 * Adds only a quick-search keyword to the IP limit entity, so one object carries every entity
 * field plus that query input, and equality still covers the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.IpUserLimit;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * ip访问限制视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "IpUserLimitVO对象", description = "ip访问限制")
public class IpUserLimitVO extends IpUserLimit {

	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
