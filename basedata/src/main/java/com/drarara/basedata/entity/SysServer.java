/*
 * Entity for base_sys_server describing a service by code and display name, with a sort value.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 服务 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_sys_server")
@ApiModel(value = "SysServer对象", description = "服务")
public class SysServer extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The service code is stored separately from the display name below.
	 */
	@ApiModelProperty(value = "服务编码")
	private String serverCode;

	@ApiModelProperty(value = "服务名称")
	private String serverName;

	/**
	 * Boxed Integer, so an unset sort is null rather than 0; any ordering must decide where nulls
	 * go.
	 */
	@ApiModelProperty(value = "排序")
	private Integer sort;

}
