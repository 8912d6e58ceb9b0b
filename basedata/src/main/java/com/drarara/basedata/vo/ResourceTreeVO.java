/*
 * Resource tree node that adds a level string and a has-student flag to SpringBlade's TreeNode.
 * Equality also covers the inherited node fields.
 */
package com.drarara.basedata.vo;

import org.springblade.core.tool.node.TreeNode;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 资源（校区、园区、楼栋、楼层、房间、床位）树节点
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ResourceTreeVO对象", description = "资源（校区、园区、楼栋、楼层、房间、床位）树节点")
public class ResourceTreeVO extends TreeNode {

	private static final long serialVersionUID = 1L;

	/**
	 * 节点层级（如区域层级 AREA_LEVEL_CAMPUS）
	 */
	@ApiModelProperty(value = "节点层级")
	private String level;

	/**
	 * 房间/床位是否住有学生
	 */
	@ApiModelProperty(value = "是否住有学生")
	private String hasStu;
}
