/*
 * Maps one row of base_floors to a tenant-aware MyBatis-Plus entity with Lombok accessors and
 * superclass-aware equals and hashCode. Only areaId is written to JSON as a string, so a large id
 * survives JavaScript number precision, and the other fields use Jackson's default rules.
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
 * @description: Floors映射类
 */
@TableName("base_floors")
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "Floors对象", description = "楼层")
public class Floors extends TenantBasicEntity implements Serializable {

	/**
	 * Fixed Java serialization version. Unlike Class, sort here has no null serializer, so a null
	 * sort is written with Jackson's default null handling.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 楼层名称
	*/
	@ApiModelProperty(value = "楼层名称")
	private String floorName;
	/**
	* 楼层编码
	*/
	@ApiModelProperty(value = "楼层编码")
	private String floorCode;
	/**
	* 楼层平面图
	*/
	@ApiModelProperty(value = "楼层平面图")
	private String floorPlan;
	/**
	* 区域id
	*/
	@ApiModelProperty(value = "区域id")
    @JsonSerialize(using= ToStringSerializer.class)
	private Long areaId;
	/**
	* 排序
	*/
	@ApiModelProperty(value = "排序")
	private Integer sort;
	/**
	 * 楼层坐标（与第三方对接使用）
	 */
	@ApiModelProperty(value = "楼层坐标（样例学院与第三方对接使用）")
	private String floorCoordinate;
}
