/*
 * Serializable node for the field-permission group tree. The level string tells a group-type node
 * from a group node, and children nests further nodes of the same type. Every id, key and value is
 * a string.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 字段权限分组树 视图实体类（第一层为分组类别，第二层为分组）
 *
 */
@Data
@ApiModel(value = "AuthFieldTreeVO对象", description = "字段权限分组树")
public class AuthFieldTreeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "主键")
	private String id;

	@ApiModelProperty(value = "父节点id")
	private String parentId;

	@ApiModelProperty(value = "节点key")
	private String key;

	@ApiModelProperty(value = "节点名称")
	private String label;

	@ApiModelProperty(value = "节点值")
	private String value;

	/**
	 * Plain string: the type does not restrict it to the two level names, so callers must set one
	 * of them.
	 */
	@ApiModelProperty(value = "节点层级 LEVEL_GROUP_TYPE/LEVEL_GROUP")
	private String level;

	/**
	 * hasChildren and leaf are separate nullable Booleans, and nothing ties them to each other or
	 * to children.
	 */
	@ApiModelProperty(value = "是否有子节点")
	private Boolean hasChildren;

	@ApiModelProperty(value = "是否叶子节点")
	private Boolean leaf;

	/**
	 * No initial list, so it stays null until a caller sets it and readers must null-check before
	 * iterating.
	 */
	@ApiModelProperty(value = "子节点")
	private List<AuthFieldTreeVO> children;
}
