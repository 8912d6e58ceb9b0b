/*
 * Join row in base_sys_app_server that pairs one application id with one service id. An
 * application linked to three services therefore takes three rows.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 应用与服务对照 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_sys_app_server")
@ApiModel(value = "SysAppServer对象", description = "应用与服务对照")
public class SysAppServer extends BasicEntity {

	/**
	 * Explicit serialization version for this entity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string so a 64-bit id keeps every digit; JavaScript numbers lose
	 * precision beyond 2^53.
	 */
	@ApiModelProperty(value = "应用id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long appId;

	/**
	 * Same string serialization as appId, so clients receive both ids as strings.
	 */
	@ApiModelProperty(value = "服务id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long serverId;

}
