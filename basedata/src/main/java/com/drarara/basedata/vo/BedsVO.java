/*
 * Extends the bed entity with display names for its room and location hierarchy, filter inputs
 * such as area ids, a bed-number range and a quick-search key, and status flags. Two combined
 * names are worked out on each read from the stored name fields through ResouceNameUtil. They
 * therefore always reflect the campus, park, building, unit, floor and room names most recently
 * set.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.util.ResouceNameUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 床位信息表
 *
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
	@ApiModelProperty(value = "是否存在")
	private Boolean isExist;
	@ApiModelProperty(value = "是否可用")
	private Boolean isUseable;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "房间规格")
	private String roomBeds;

	@ApiModelProperty(value = "校区")
	private String campusName;

	@ApiModelProperty(value = "园区")
	private String parkName;

	@ApiModelProperty(value = "楼宇")
	private String buildingName;

	@ApiModelProperty(value = "单元")
	private String unitName;

	@ApiModelProperty(value = "楼层")
	private String floorName;

	@ApiModelProperty(value = "校区园区")
	private String campusParkName;

	@ApiModelProperty(value = "房间信息（新）")
	private String roomInfoNew;

	/**
	 * Start of a bed-number range whose end is endBedNo.
	 */
	@ApiModelProperty(value = "起始床位号")
	private Integer beginBedNo;

	@ApiModelProperty(value = "结束床位号")
	private Integer endBedNo;

	@ApiModelProperty(value = "是否住有学生")
	private String hasStu;


	/**
	 * This getter is declared by hand, so Lombok does not generate one. A value stored through
	 * setCampusParkName is never returned; each call rebuilds the result from campusName and
	 * parkName.
	 */
	public String getCampusParkName() {
		return ResouceNameUtil.getCampusParkName(this.campusName,this.parkName);
	}

	/**
	 * Also rebuilt on every call, from the building, unit, floor and room names in that order,
	 * instead of being read from the roomInfoNew field.
	 */
	public String getRoomInfoNew() {
		return ResouceNameUtil.getBuildingUnitFloorRoomName(this.buildingName,this.unitName,this.floorName,this.roomName);
	}

}
