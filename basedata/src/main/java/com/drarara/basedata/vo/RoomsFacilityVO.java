/*
 * Extends the Rooms entity with display data for a room: its linked area names and ids, its
 * facilities, and the names of each level of its location. Two getters build combined labels from
 * those stored name parts through ResouceNameUtil, while Lombok generates the remaining accessors.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.entity.RoomsFacility;
import com.drarara.basedata.util.ResouceNameUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 视图实体类
 */
@Data
@ApiModel(value = "RoomsFacilityVO对象", description = "RoomsFacilityVO对象")
@EqualsAndHashCode(callSuper = true)
public class RoomsFacilityVO extends Rooms {
	private static final long serialVersionUID = 1L;
	//关联区域名称
	private String areaNames;

	private List<Long> areaIds;

	/**
	 * 房间全名称
	 */
	@ApiModelProperty(value = "房间全名称")
	private String roomNameFull;


	private String facilities;

	/**
	 * 设施信息
	 */
	@ApiModelProperty(value = "设施名称")
	private String facilityName;
	/**
	 * 设施信息列表
	 */
	private List<RoomsFacility> roomsFacilityList;

	/**
	 * 校区
	 */
	@ApiModelProperty(value = "校区")
	private String campusName;

	/**
	 * 园区
	 */
	@ApiModelProperty(value = "园区")
	private String parkName;

	/**
	 * 楼宇
	 */
	@ApiModelProperty(value = "楼宇")
	private String buildingName;

	/**
	 * 单元
	 */
	@ApiModelProperty(value = "单元")
	private String unitName;

	/**
	 * 楼层
	 */
	@ApiModelProperty(value = "楼层")
	private String floorName;

	/**
	 * 房间
	 */
	@ApiModelProperty(value = "房间")
	private String roomName;

	/**
	 * 校区园区
	 */
	@ApiModelProperty("校区园区")
	private String campusParkName;

	/**
	 * Built from campusName and parkName on each call, so a value passed to the generated setter
	 * is never returned here; set both parts before reading.
	 */
	public String getCampusParkName(){
		return ResouceNameUtil.getCampusParkName(this.campusName,this.parkName);
	}

	/**
	 * 房间信息（新）
	 */
	@ApiModelProperty("房间信息（新）")
	private String roomInfoNew;

	/**
	 * Also built on each call, here from the building, unit, floor and room names, so the
	 * roomInfoNew field itself is never read.
	 */
	public String getRoomInfoNew(){
		return ResouceNameUtil.getBuildingUnitFloorRoomName(this.buildingName,this.unitName,this.floorName,this.roomName);
	}
}
