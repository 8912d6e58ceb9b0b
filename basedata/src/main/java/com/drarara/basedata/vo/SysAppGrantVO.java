/*
 * View type for app grants that adds no fields to SysAppGrant, so its generated equals and
 * hashCode also compare the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.SysAppGrant;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 应用授权 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SysAppGrantVO对象", description = "应用授权")
public class SysAppGrantVO extends SysAppGrant {
	private static final long serialVersionUID = 1L;

}
