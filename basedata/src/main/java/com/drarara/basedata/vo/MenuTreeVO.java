/*
 * Serializable menu tree node whose id, parentId, value and key are all Long values written to
 * JSON as strings. Each node holds its sub-menus in children, and sort carries the ordering value.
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
 * 菜单树视图实体类
 *
 */
@Data
@ApiModel(value = "MenuTreeVO对象", description = "菜单树")
public class MenuTreeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * ToStringSerializer writes the Long as text, so ids beyond 2^53 are not rounded by JavaScript
	 * clients.
	 */
	@ApiModelProperty(value = "菜单id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	@ApiModelProperty(value = "父级菜单id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;

	@ApiModelProperty(value = "菜单名称")
	private String label;

	/**
	 * value and key are separate Longs, also sent as strings; filling them is up to the code that
	 * builds the tree.
	 */
	@ApiModelProperty(value = "值")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long value;

	@ApiModelProperty(value = "键")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long key;

	@ApiModelProperty(value = "菜单类型")
	private String category;

	@ApiModelProperty(value = "排序")
	private Integer sort;

	/**
	 * Starts as an empty list, so leaves serialize as [] and children can be appended without a
	 * null check.
	 */
	@ApiModelProperty(value = "子菜单")
	private List<MenuTreeVO> children = new ArrayList<>();

}
