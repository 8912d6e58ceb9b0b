/*
 * Serializable role tree node. id, parentId, value and key are Longs written to JSON as strings,
 * and tenantId is a plain string. Sub-roles sit in children.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 角色树视图实体类
 *
 */
@Data
@ApiModel(value = "RoleTreeVO对象", description = "角色树")
public class RoleTreeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "角色id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	@ApiModelProperty(value = "父级角色id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;

	/**
	 * A plain String, so it needs no serializer to stay exact.
	 */
	@ApiModelProperty(value = "租户id")
	private String tenantId;

	@ApiModelProperty(value = "角色名称")
	private String label;

	@ApiModelProperty(value = "值")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long value;

	@ApiModelProperty(value = "键")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long key;

	/**
	 * Starts empty, so leaf roles serialize as [] and children can be added without a null check.
	 */
	@ApiModelProperty(value = "子角色")
	private List<RoleTreeVO> children = new ArrayList<>();

}
