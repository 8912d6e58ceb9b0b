/*
 * Extends the service entity with string fields for menu, dependency and role ids and names, plus
 * a quick-query key. Lombok builds the accessors, and equals and hashCode also cover the inherited
 * fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.SysServer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  服务视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SysServerVO对象", description = "服务表")
public class SysServerVO extends SysServer {
	/**
	 * Kept fixed so that Java serialization does not compute an id from the class layout.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 菜单资源IDS
	 */
	@ApiModelProperty(value = "菜单资源ids")
	private String menuIds;
	/**
	 * 依赖服务IDS
	 */
	@ApiModelProperty(value = "依赖服务ids")
	private String relyIds;
	/**
	 * 依赖服务名称
	 */
	@ApiModelProperty(value = "依赖服务名称")
	private String relyNames;
	/**
	 * 角色ids
	 */
	@ApiModelProperty(value = "角色ids")
	private String roleIds;
	/**
	 * 角色名称
	 */
	@ApiModelProperty(value = "角色名称")
	private String roleNames;
	/**
	 * 快捷查询
	 */
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;

}
