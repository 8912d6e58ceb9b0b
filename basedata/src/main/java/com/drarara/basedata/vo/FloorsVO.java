/*
 * Extends the floor entity with query inputs and occupancy figures. Area names are carried as one
 * string alongside the area ids as a list, plus room, bed, check-in and free-bed counts. Equality
 * includes the inherited floor fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Floors;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * Floors视图包装类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FloorsVO对象", description = "楼层")
public class FloorsVO extends Floors {
	/**
	 * The counts below are Integer wrappers, so a floor whose figures were never filled in carries
	 * null, not zero.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询
	 */
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;

	/**
	 * 区域名称
	 */
	@ApiModelProperty(value = "区域名称")
	private String areaNames;



	/**
	 * 区域id集合
	 */
	@ApiModelProperty(value = "区域id集合")
	private List<Long> areaIds;

	/**
	 * 房间数
	 */
	@ApiModelProperty(value = "房间数")
	private Integer roomNum;

	/**
	 * 床位数
	 */
	@ApiModelProperty(value = "床位数")
	private Integer bedNum;

	/**
	 * 入住人数
	 */
	@ApiModelProperty(value = "入住人数")
	private Integer checkInNum;

	/**
	 * 空闲床位数
	 */
	@ApiModelProperty(value = "空闲床位数")
	private Integer checkOutNum;


}
