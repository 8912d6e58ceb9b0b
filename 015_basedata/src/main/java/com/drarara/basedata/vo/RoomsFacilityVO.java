/*
 * Extends the Rooms entity with room and facility data for display and queries: area names and
 * ids, floor name, full room name, facility name and key, and the room's RoomsFacility rows.
 * Lombok generates the accessors, and equals and hashCode also compare the inherited Rooms fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.entity.RoomsFacility;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * RoomsFacilityVO视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "RoomsFacilityVO对象", description = "RoomsFacilityVO对象")
public class RoomsFacilityVO extends Rooms {
	private static final long serialVersionUID = 1L;


	private String areaNames;
	private String floorName;
	private List<Long> areaIds;
	/**
	 * 房间全名称
	 */
	@ApiModelProperty("房间全名称")
	private String roomNameFull ;
	private String facilities;
	@ApiModelProperty("设施名称")
	private String facilityName ;
	private List<RoomsFacility> roomsFacilityList;

	@ApiModelProperty("设施编号")
	private String facilityKey ;
}
