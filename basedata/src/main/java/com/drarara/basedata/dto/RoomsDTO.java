/*
 * Extends the room entity with display-name strings for its campus, garden, building, unit and
 * floor, documented for Swagger. Unlike the bed DTO, it carries no room or bed name field.
 */
package com.drarara.basedata.dto;

import com.drarara.basedata.entity.Rooms;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RoomsDTO extends Rooms {

	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "校区")
	private String campusName;
	@ApiModelProperty(value = "园区")
	private String gardenName;
	@ApiModelProperty(value = "楼栋")
	private String buildingName;
	@ApiModelProperty(value = "单元")
	private String unitName;
	@ApiModelProperty(value = "楼层")
	private String floorName;

}
