/*
 * Extends the building location entity with a quick-search keyword and a building name for
 * display, and Lombok's equals and hashCode also compare the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.BuildingLocation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 楼宇位置表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BuildingLocationVO对象", description = "楼宇位置")
public class BuildingLocationVO extends BuildingLocation {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "楼宇名称")
	private String buildingName;

}
