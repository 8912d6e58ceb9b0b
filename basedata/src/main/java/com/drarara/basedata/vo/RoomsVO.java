/*
 * Extends the Rooms entity with extra fields for room queries, listings and batch edits, carried
 * as one request or response object. Lombok generates the accessors, toString, and an
 * equals/hashCode that also compares the inherited Rooms fields.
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
 * @ClassName: RoomsVO
 * @Description: 房间实体VO
 */
@ApiModel(value = "RoomsVO对象", description = "房间")
@Data
@EqualsAndHashCode(callSuper = true)
public class RoomsVO extends Rooms {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询")
	private String queryKey;

	/**
	 * 区域名称
	 */
	private String areaNames;

	/**
	 * 楼层名称
	 */
	private String floorName;

	/**
	 * 区域ID
	 */
	private List<Long> areaIds;

	/**
	 * 房间数
	 */
	private Integer roomNum;

	@ApiModelProperty(value = "收费标准")
	private String costValue;

	@ApiModelProperty(value = "房间全名称")
	private String roomNameFull;

	@ApiModelProperty(value = "房间全名称")
	private List<Map<String, Object>> studentBedList;

	/**
	 * Because the type is the Boolean wrapper, Lombok names the accessors getIsExist and
	 * setIsExist rather than isExist, and Jackson maps them to the JSON property isExist.
	 */
	@ApiModelProperty(value = "是否存在")
	private Boolean isExist;

	/**
	 * Declared as a primitive int, so it defaults to 0 and always serializes as a number, while
	 * the Integer counts beside it stay null when unset.
	 */
	@ApiModelProperty(value = "可入住床位数")
	private int emptyBeds;

	@ApiModelProperty(value = "床位数")
	private Integer beds;

	@ApiModelProperty(value = "房间规格")
	private String roomBeds;

	@ApiModelProperty(value = "空房间")
	private Integer freeRooms;
	@ApiModelProperty(value = "空床位")
	private Integer freeBeds;

	/**
	 * Written to JSON as a string so that long IDs above 2^53 keep full precision in JavaScript
	 * clients.
	 */
	@ApiModelProperty("房间id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long roomId;

	@ApiModelProperty(value = "房间标记名称")
	private String roomSignName;

	/**
	 * Held as a single string rather than a list; the batch-edit fields that follow are likewise
	 * plain strings, with no conversion in this class.
	 */
	@ApiModelProperty(value = "批量编辑使用")
	private String ids;//批量编辑使用

	@ApiModelProperty(value = "批量编辑使用")
	private String roomEditKind;//批量编辑使用

	@ApiModelProperty(value = "批量编辑使用")
	private String roomEditState;//批量编辑使用

	@ApiModelProperty(value = "批量编辑使用")
	private String roomEditSex;//批量编辑使用

	@ApiModelProperty(value = "批量编辑使用")
	private String roomEditCost;//批量编辑使用

	@ApiModelProperty(value = "批量编辑使用")
	private String roomEditArea;//批量编辑使用

	@ApiModelProperty(value = "批量编辑使用")
	private String roomEditFaces;//批量编辑使用

	@ApiModelProperty(value = "批量编辑使用")
	private String editBz;//批量编辑使用

	@ApiModelProperty(value = "批量编辑使用")
	private String roomEditbeds;//批量编辑使用

	@ApiModelProperty(value = "床位状态")
	private String bedStatus;//床位状态

	@ApiModelProperty(value = "是否使用")
	private String isUse;//是否使用

	@ApiModelProperty(value = "房间设施")
	private String roomFacility;//房间设施

	@ApiModelProperty(value = "房间设施")
	private String editFacility;//房间设施

	@ApiModelProperty(value = "是否住有学生")
	private String hasStu;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "培养层次名称")
	private String trainingLevelName;

}
