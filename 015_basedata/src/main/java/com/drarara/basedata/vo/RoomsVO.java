/*
 * Extends the room entity with display and aggregate values, such as area and floor names, bed and
 * free-room counts, charge standard and student bed rows, so one object can carry both stored room
 * data and derived view data. Lombok generates accessors, and equals/hashCode include the
 * inherited entity fields. The emptyBeds field is a primitive int, so it reads 0 when unset, while
 * the other counts are Integer and stay null. Jackson writes roomId as a JSON string, which keeps
 * large Long ids from losing precision in JavaScript number handling.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.entity.Rooms;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Map;

/**
 * RoomsVO 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "RoomsVO对象", description = "房间")
public class RoomsVO extends Rooms {
	/**
	 * Pinned serialization version, so Java serialization does not depend on a hash computed from
	 * the field layout.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 区域名称组成的字符串
	 */
	private String areaNames;
	/**
	 * 楼层名称
	 */
	private String floorName;
	/**
	 * 区域id列表
	 */
	private List<Long> areaIds;
	/**
	 * 房间数
	 */
	private Integer roomNum;

	/**
	 * 收费标准
	 */
	@ApiModelProperty(value = "收费标准")
	private String costValue;

	/**
	 * 房间全名称
	 */
	@ApiModelProperty(value = "房间全名称")
	private String roomNameFull;
	/**
	 * 学生床位列表
	 */
	@ApiModelProperty(value = "房间全名称")
	private List<Map<String,Object>>  studentBedList;

	/**
	 * 是否存在
	 */
	@ApiModelProperty(value = "是否存在")
	private Boolean isExist;

	/**
	 * 可入住床位数
	 */
	@ApiModelProperty(value = "可入住床位数")
	private int emptyBeds;
	/**
	 * 床位数
	 */
	@ApiModelProperty(value = "床位数")
	private Integer beds;

	/**
	 * 房间规格
	 */
	@ApiModelProperty(value = "房间规格")
	private String roomBeds;

	/**
	 * 空房间
	 */
	@ApiModelProperty(value = "空房间")
	private Integer freeRooms;

	/**
	 * 空床位
	 */
	@ApiModelProperty(value = "空床位")
	private Integer freeBeds;

	/**
	 * 房间id
	 */
	@ApiModelProperty(value = "房间id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long roomId;

	/**
	 * 房间标记名称
	 */
	@ApiModelProperty(value = "房间标记名称")
	private String roomSignName;
}
