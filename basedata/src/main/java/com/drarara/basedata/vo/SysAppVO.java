/*
 * Adds server ids and server names as plain strings to the app entity for display. Lombok builds
 * the accessors, and equality includes the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.SysApp;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SysAppVO对象", description = "应用表")
public class SysAppVO extends SysApp {
	private static final long serialVersionUID = 1L;

	/**
	 * 服务id
	 */
	private String  serverIds;

	/**
	 * 服务名
	 */
	private String serverNames;

}
