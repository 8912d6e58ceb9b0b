/*
 * Extends the service menu entity with a list of menu ids. Lombok generates its accessors, and its
 * equals and hashCode also compare the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.SysServerMenu;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@ApiModel(value = "SysServerResourceVO对象", description = "服务资源表")
@Data
@EqualsAndHashCode(callSuper = true)
public class SysServerMenuVO extends SysServerMenu {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "menuIds集合")
	private List<Long> menuIds;

}
