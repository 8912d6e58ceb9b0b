/*
 * Serializable node for a tree selector. It carries its own id, code, name and level type plus its
 * parent's id, code and name, so each row can be shown without a lookup.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 树形选择器节点
 */
@Data
@ApiModel(value = "SelectorVO对象", description = "树形选择器节点")
public class SelectorVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id and parentId have no string serializer, so they go out as plain JSON numbers.
	 */
	@ApiModelProperty(value = "主键")
	private Long id;

	@ApiModelProperty(value = "编码")
	private String code;

	@ApiModelProperty(value = "名称")
	private String name;

	/**
	 * typeId encodes the node's level in the tree; typeName is its display name.
	 */
	@ApiModelProperty(value = "类型id(层级)")
	private String typeId;

	@ApiModelProperty(value = "类型名称")
	private String typeName;

	@ApiModelProperty(value = "父级主键")
	private Long parentId;

	@ApiModelProperty(value = "父级编码")
	private String parentCode;

	@ApiModelProperty(value = "父级名称")
	private String parentName;

	@ApiModelProperty(value = "人数合计")
	private Integer total;

	/**
	 * A String rather than a Boolean, so callers compare against the stored code.
	 */
	@ApiModelProperty(value = "是否可用")
	private String enable;

}
