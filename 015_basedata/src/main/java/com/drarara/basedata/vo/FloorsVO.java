/*
 * Floor view object that adds joined area names and area ids to the floor entity, along with room,
 * bed, occupant and free-bed counts. Lombok's equality also compares the inherited floor fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Floors;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 功能描述: 楼层表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FloorsVO对象", description = "楼层")
public class FloorsVO extends Floors {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("区域名称")
	private  String areaNames;

	@ApiModelProperty("区域id集合")
	private List<Long> areaIds;

	@ApiModelProperty("房间数")
	private Integer roomNum;

	@ApiModelProperty("床位数")
	private Integer bedNum;

	@ApiModelProperty("入住人数")
	private Integer checkInNum;

	/**
	 * Per its API label, this is the number of free beds on the floor.
	 */
	@ApiModelProperty("空闲床位数")
	private Integer checkOutNum;

}
