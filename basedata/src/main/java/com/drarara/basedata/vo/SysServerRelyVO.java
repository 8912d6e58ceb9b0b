/*
 * View type for service dependency links with no fields beyond SysServerRely, so its generated
 * equals and hashCode compare the parent's fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.SysServerRely;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 服务依赖关系 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SysServerRelyVO对象", description = "服务依赖关系")
public class SysServerRelyVO extends SysServerRely {
	private static final long serialVersionUID = 1L;

}
