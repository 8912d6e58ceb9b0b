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
 * 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_rooms")
@ApiModel(value = "Rooms对象", description = "房间")
public class Rooms extends TenantBasicEntity implements Serializable {

	/**
	 * Keep this value when fields change, or previously serialized Rooms objects will fail to
	 * deserialize. The Long ids areaId, floorId, roomChief, dahuaRoomId and createDept are written
	 * to JSON as strings, so values above 2^53 keep every digit in JavaScript clients. Equality and
	 * hash code also compare the inherited TenantBasicEntity fields.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 房间名称
	*/
		@ApiModelProperty(value = "房间名称")
		private String roomName;
	/**
	* 房间编码
	*/
		@ApiModelProperty(value = "房间编码")
		private String roomCode;
	/**
	* 区域id
	*/
		@ApiModelProperty(value = "区域id")
	@JsonSerialize(using= ToStringSerializer.class)
		private Long areaId;
	/**
	* 楼层id
	*/
		@ApiModelProperty(value = "楼层id")
	@JsonSerialize(using= ToStringSerializer.class)
		private Long floorId;
	/**
	* 排序
	*/
		@ApiModelProperty(value = "排序")
		private Integer sort;
	/**
	* 性别
	*/
		@ApiModelProperty(value = "性别")
		private String roomSex;
	/**
	* 状态 是否可用
	*/
		@ApiModelProperty(value = "状态 是否可用")
		private String roomState;
	/**
	* 住宿费
	*/
		@ApiModelProperty(value = "住宿费")
		private String roomCost;
	/**
	* 类型
	*/
		@ApiModelProperty(value = "类型")
		private String roomKind;
		/**
		 * 朝向
		 */
		@ApiModelProperty(value = "朝向")
		private String roomFaces;
	/**
	* 电话
	*/
		@ApiModelProperty(value = "电话")
		private String roomPhone;
	/**
	* 面积
	*/
		@ApiModelProperty(value = "面积")
		private String roomArea;
	/**
	* 宿舍长
	*/
		@ApiModelProperty(value = "宿舍长")
	@JsonSerialize(using= ToStringSerializer.class)
		private Long roomChief;
	/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		private String bz;
	/**
	* 创建部门
	*/
		@ApiModelProperty(value = "创建部门")
		@JsonSerialize(using= ToStringSerializer.class)
		private Long createDept;

		/**
		 * 有人标识
		 */
		@ApiModelProperty(value = "是否有人")
		private String isEmpty;

		/** 房间标识 */
		@ApiModelProperty(value = "房间标识 ")
		private String roomVerify;
		/** 开启联动 */
		@ApiModelProperty(value = "开启联动")
		private String isVerify;
		/** 房间标记 */
		@ApiModelProperty(value = "房间标记")
		private String roomSign;

		/**
		 * 房间ID（大华对接）
		 */
		@ApiModelProperty(value = "房间ID（大华对接）")
		@JsonSerialize(using= ToStringSerializer.class)
		private Long dahuaRoomId;

	@ApiModelProperty(value = "房间行（示例学校平面图使用）")
	private String roomRow;
	/**
	 *房间坐标（与第三方对接使用）
	 */
	@ApiModelProperty(value = "房间坐标（示例学院与第三方对接使用）")
	private String roomCoordinate;

}
