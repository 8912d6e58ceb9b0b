/*
 * Flat resource-tree node used by flow forms. Callers build the tree by matching each node's
 * parentId to another node's string id.
 */
package com.drarara.basedata.vo;

import java.io.Serializable;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 流程表单用的资源树节点（平铺，按 parentId 组树）
 */
@Data
@ApiModel(value = "FlowTreeVO对象", description = "流程表单用的资源树节点（平铺，按 parentId 组树）")
public class FlowTreeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "主键")
	private String id;

	/**
	 * A value that matches no node's id leaves that node as a root when the tree is assembled.
	 */
	@ApiModelProperty(value = "父主键")
	private String parentId;

	@ApiModelProperty(value = "名称")
	private String name;
}
