/*
 * Extends the bed entity with display-name strings for every level of its location, from campus
 * through room down to the bed itself, each described for the Swagger docs.
 */
package com.drarara.basedata.dto;

import com.drarara.basedata.entity.Beds;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash codes also include the inherited bed entity fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BedsDTO extends Beds {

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
	@ApiModelProperty(value = "房间")
	private String roomName;
	@ApiModelProperty(value = "床位")
	private String bedName;
}
