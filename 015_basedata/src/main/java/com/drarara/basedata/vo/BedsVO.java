/*
 * Extends the bed entity with room, area, floor, display-name and search fields for listing beds.
 * Lombok's @Data generates the accessors, and because callSuper is true, equality also compares
 * the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Beds;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 床位信息表 视图实体类
 */
@Data
@ApiModel(value = "BedsVO对象", description = "床位信息表")
@EqualsAndHashCode(callSuper = true)
public class BedsVO extends Beds {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "房间名称")
	private String roomName;
	@ApiModelProperty(value = "房间全名称")
	private String roomNameFull;
	@ApiModelProperty(value = "区域ids")
	private List<Long> areaIds;
	@ApiModelProperty(value = "区域id")
	private String areaId;
	@ApiModelProperty(value = "楼层id")
	private String floorId;
	@ApiModelProperty(value = "床位状态")
	private String bedStateName;
	@ApiModelProperty(value = "床位位置")
	private String bedLocationName;
	@ApiModelProperty(value = "床位全名称")
	private String bedNameFull;
	@ApiModelProperty(value = "床位性别")
	private String bedSex;
	/**
	 * Wrapper Boolean, so an unset value stays null and is kept apart from false.
	 */
	@ApiModelProperty(value = "是否存在")
	private Boolean isExist;
	@ApiModelProperty(value = "是否可用")
	private Boolean isUseable;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "房间规格")
	private String roomBeds;
}
