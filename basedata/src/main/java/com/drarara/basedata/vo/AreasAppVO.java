/*
 * Describes one node of a step-by-step area picker. A client shows the node's name and level, and
 * uses hasChildren to decide whether to load the next level by this node's id.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.Serializable;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 移动端区域逐级选择的节点
 */
@Data
@ApiModel(value = "AreasAppVO对象", description = "移动端区域逐级选择的节点")
public class AreasAppVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Written as a JSON string, so ids above 2^53 keep their exact digits in JavaScript clients.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "主键")
	private Long id;

	/**
	 * Also written as a string, so it compares equal to the parent's id field on the client.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "父主键")
	private Long parentId;

	@ApiModelProperty(value = "名称")
	private String name;

	@ApiModelProperty(value = "层级")
	private String level;

	/**
	 * Being a primitive boolean, it defaults to false and is never null.
	 */
	@ApiModelProperty(value = "是否有下级")
	private boolean hasChildren;
}
