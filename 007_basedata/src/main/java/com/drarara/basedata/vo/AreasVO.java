/*
 * Extends the area entity with display fields (level name, child flag, bed counts, creator and
 * updater names, unit name) and implements INode, so areas can be assembled into a tree whose
 * nodes sit in children.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.drarara.basedata.entity.Areas;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.tool.node.INode;

/**
 * @Description 区域 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AreasVO对象", description = "区域")
public class AreasVO extends Areas implements INode {

	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "区域等级名称")
	private String levelName;
	@ApiModelProperty(value = "是否有子节点")
	private Integer isChildren;
	@ApiModelProperty(value = "床位数")
	private Integer beds;

	/**
	 * 子节点
	 */
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private List<INode> children;

	private String createUserName;

	private String updateUserName;
	@ApiModelProperty(value = "单位名称")
	private String deptName;
	@ApiModelProperty(value = "单位名称")
	private int freeBeds;
	@ApiModelProperty(value = "删除")
	private Integer isDeleted;

	/**
	 * Creates the list on first access, so tree builders can add nodes without a null check; an
	 * untouched leaf then holds an empty list, which NON_EMPTY leaves out of the JSON.
	 */
	public List<INode> getChildren() {
		if (children == null) {
			children = new ArrayList<>();
		}
		return children;
	}
}
