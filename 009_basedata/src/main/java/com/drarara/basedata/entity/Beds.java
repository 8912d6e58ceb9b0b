/*
 * Maps one row of base_beds to an entity for a bed within a room. No field here carries
 * @TableField, so column names follow MyBatis-Plus's default naming from the field names.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Beds实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_beds")
@ApiModel(value = "Beds对象", description = "床位信息表")
public class Beds extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;


	@ApiModelProperty(value = "床位名称")
	private String bedName;

	/**
	 * Links the bed to its room by id, which is sent as a JSON string to keep large ids exact.
	 */
	@ApiModelProperty(value = "房间ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long roomId;


	@ApiModelProperty(value = "床位状态")
	private String bedState;


	@ApiModelProperty(value = "床位位置")
	private String bedLocation;


	@ApiModelProperty(value = "备注信息")
	private String remark;


	/**
	 * Unlike roomId, this Long has no string serializer, so it reaches JSON as a plain number.
	 */
	@ApiModelProperty(value = "创建部门")
	private Long createDept;


	@ApiModelProperty(value = "启用状态")
	private String status;


}
