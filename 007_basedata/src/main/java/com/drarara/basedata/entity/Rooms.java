/*
 * Maps one row of the base_rooms table as a MyBatis-Plus entity that inherits shared columns from
 * TenantBasicEntity. Lombok generates the accessors, and equals and hashCode also compare the
 * inherited fields. Every Long id field is written to JSON as a string, so clients that read JSON
 * numbers as doubles keep all its digits.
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
 * 房间 实体类
 *
 */
@Data
@TableName("base_rooms")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "Rooms对象", description = "房间")
public class Rooms extends TenantBasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;


	@ApiModelProperty(value = "房间名称")
	private String roomName;

	@ApiModelProperty(value = "房间编码")
	private String roomCode;

	/**
	 * A string is used because JavaScript numbers are exact only up to 2^53, so a larger Long id
	 * would be rounded on the client.
	 */
	@ApiModelProperty(value = "区域id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long areaId;

	@ApiModelProperty(value = "楼层id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long floorId;

	@ApiModelProperty(value = "排序")
	private Integer sort;

	@ApiModelProperty(value = "性别")
	private String roomSex;

	@ApiModelProperty(value = "状态 是否可用")
	private String roomState;

	/**
	 * The fee is held as text, so any arithmetic on it must parse the value first.
	 */
	@ApiModelProperty(value = "住宿费")
	private String roomCost;

	@ApiModelProperty(value = "类型")
	private String roomKind;

	@ApiModelProperty(value = "朝向")
	private String roomFaces;

	@ApiModelProperty(value = "电话")
	private String roomPhone;

	@ApiModelProperty(value = "面积")
	private String roomArea;

	/**
	 * This field holds a person's id, not a name, and like areaId it is sent to JSON as a string.
	 */
	@ApiModelProperty(value = "宿舍长")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long roomChief;

	@ApiModelProperty(value = "备注")
	private String bz;

	/**
	 * Sent to JSON as a string, like the other long ids.
	 */
	@ApiModelProperty(value = "创建部门")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long createDept;

	/**
	 * This flag is a string code rather than a boolean, as are roomState, isVerify and isFocus, so
	 * callers compare it against the stored codes.
	 */
	@ApiModelProperty(value = "是否有人")
	private String isEmpty;

	@ApiModelProperty(value = "房间标识 ")
	private String roomVerify;

	@ApiModelProperty(value = "开启联动")
	private String isVerify;

	@ApiModelProperty(value = "房间标记")
	private String roomSign;

	@ApiModelProperty(value = "房间ID（大华对接）")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long dahuaRoomId;

	@ApiModelProperty(value = "是否重点关注宿舍")
	private String isFocus;

	@ApiModelProperty(value = "房间行（示例学校平面图使用）")
	private String roomRow;

}
