/*
 * Extends the Region entity with a query keyword and a region level name for display. The
 * Lombok-generated equals and hashCode also compare the inherited Region fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Region;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * RegionVO视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "RegionVO对象", description = "RegionVO对象")
public class RegionVO extends Region {
	private static final long serialVersionUID = 1L;



	/**
	 * 关键字
	 */
	@ApiModelProperty(value = "关键字")
	private String queryKey;

	/**
	 * 区域等级名称
	 */
	@ApiModelProperty("区域等级名称")
	private String regionLevelName;


}
