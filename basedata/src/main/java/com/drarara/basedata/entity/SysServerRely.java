/*
 * Maps one row of base_sys_server_rely, where each row links one service id to one id it depends
 * on. A service with several dependencies therefore takes several rows. Both ids are written to
 * JSON as strings, which keeps 64-bit values exact for JavaScript clients, and column names follow
 * the default mapping.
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

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 服务依赖实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_sys_server_rely")
@ApiModel(value = "SysServerRely对象", description = "服务依赖")
public class SysServerRely extends BasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 服务id
	 */
		@ApiModelProperty(value = "服务id")
    @JsonSerialize(using= ToStringSerializer.class)
		private Long serverId;
	/**
	 * 依赖服务id
	 */
		@ApiModelProperty(value = "依赖服务id")
    @JsonSerialize(using= ToStringSerializer.class)
		private Long relyServerId;


}
