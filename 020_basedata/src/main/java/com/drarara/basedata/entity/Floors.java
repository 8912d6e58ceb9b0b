/*
 * Describes one floor record stored in the base_floors table, scoped to a tenant through
 * TenantBasicEntity, with Lombok generating accessors and equality that also cover the inherited
 * fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 楼层表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_floors")
@ApiModel(value = "Floors对象", description = "楼层")
public class Floors extends TenantBasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "楼层名称")
	private String floorName;

	@ApiModelProperty(value = "楼层编码")
	private String floorCode;

	@ApiModelProperty(value = "楼层平面图")
	private String floorPlan;

	/**
	 * Long ids are written to JSON as strings, so clients that parse numbers as doubles keep every
	 * digit of large 64-bit ids; dahuaFloorId below is handled the same way.
	 */
	@ApiModelProperty(value = "区域id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long areaId;

	@ApiModelProperty(value = "排序")
	private Integer sort;

	@ApiModelProperty(value = "楼层id（大华对接）")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long dahuaFloorId;


}
