/*
 * Extends the RoomsLoction visual-position entity with a search keyword, the room's name, kind and
 * state, and the room's beds as BedsVO items. Equals and hashCode also compare the inherited
 * fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.RoomsLoction;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 房间可视化位置表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "RoomsLoctionVO对象", description = "房间可视化位置表")
public class RoomsLoctionVO extends RoomsLoction {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "房间名称")
	private String roomName;

	@ApiModelProperty(value = "房间类型")
	private String roomKind;

	/**
	 * This is a String, although its API description lists the values 0 and 1.
	 */
	@ApiModelProperty(value = "状态0,1")
	private String state;

	@ApiModelProperty(value = "房间下床位")
	private List<BedsVO> bedList;



}
