/*
 * Maps a row of BASE_ROOMS_PIC, holding a photo and details for one room type. Every column is
 * named explicitly through TableField. Unlike SimpleStudent, it extends BasicEntity and declares
 * tenantId as a field of its own.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

@Data
@TableName("BASE_ROOMS_PIC")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "RoomsPic对象", description = "RoomsPic对象")
public class RoomsPic extends BasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField(value = "TENANT_ID")
		private String tenantId;
	/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		@TableField(value = "REMARK")
		private String remark;
	/**
	* 房间类型主键
	*/
		@ApiModelProperty(value = "房间类型主键")
		@TableField(value ="ROOM_TYPE")
		@JsonSerialize(using = ToStringSerializer.class)
		private String roomType;
	/**
	* 照片地址
	*/
		@ApiModelProperty(value = "照片地址")
		@TableField(value = "PHOTO_URL")
		private String photoUrl;
	/**
	* 房间床位数
	*/
		@ApiModelProperty(value = "房间床位数")
		@TableField(value = "ROOM_BEDS")
		private int roomBeds;
	/**
	* 收费标准
	*/
		@ApiModelProperty(value = "收费标准")
		@TableField(value = "ROOM_COST")
		private String roomCost;

}
