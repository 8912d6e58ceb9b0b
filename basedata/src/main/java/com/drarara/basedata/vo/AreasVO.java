/*
 * View object for an area that extends the Areas entity with display fields and implements INode,
 * so areas can be assembled into a tree whose children sit in a lazily created list.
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
 * 区域视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AreasVO对象", description = "区域")
public class AreasVO extends Areas implements INode {
	private static final long serialVersionUID = 1L;

	/**
	 * 区域等级名称
	 */
	@ApiModelProperty(value = "区域等级名称")
	private String levelName;
	/**
	 * 是否有子节点
	 */
	@ApiModelProperty(value = "是否有子节点")
	private Integer isChildren;
	/**
	 * 床位数
	 */
	@ApiModelProperty(value = "床位数")
	private Integer beds;
	/**
	 * 子节点
	 */
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private List<INode> children;
	/**
	 * 创建人名称
	 */
	private String createUserName;
	/**
	 * 最后一次修改人名称
	 */
	private String updateUserName;
	/**
	 * 单位名称
	 */
	@ApiModelProperty(value = "单位名称")
	private String deptName;
	/**
	 * 空闲床位数
	 */
	@ApiModelProperty(value = "单位名称")
	private int freeBeds;
	/**
	 * 区域全名称
	 */
	@ApiModelProperty(value = "区域全名称")
	private String fullAreaName;

	/**
	 * Creates the list on the first call, so tree code can add children without a null check and
	 * never receives null.
	 */
	@Override
	public List<INode> getChildren() {
		// Jackson's NON_EMPTY setting still leaves the list out of JSON while it is empty, even
		// after this creates it.
		if (children == null) {
			children = new ArrayList<>();
		}
		return children;
	}
}
