/*
 * Join row in base_sys_server_menu that pairs one service id with one menu id. A service with
 * several menus takes one row per menu.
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
 * 服务菜单 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_sys_server_menu")
@ApiModel(value = "SysServerMenu对象", description = "服务菜单")
public class SysServerMenu extends BasicEntity {

	/**
	 * Explicit serialization version for this entity.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Serialized as a JSON string to keep all digits of the 64-bit id in JavaScript clients.
	 */
	@ApiModelProperty(value = "服务id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long serverId;

	/**
	 * Same string serialization as serverId, so clients receive both ids as strings.
	 */
	@ApiModelProperty(value = "菜单id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long menuId;

}
