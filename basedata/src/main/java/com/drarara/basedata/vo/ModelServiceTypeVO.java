/*
 * Model category tree node that extends the category entity and implements SpringBlade's INode
 * over its own type. It holds sub-categories in children. The overridden getHasChildren reports
 * true once any child is present, and otherwise falls back to the stored flag.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.ModelServiceType;
import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.tool.node.INode;

/**
 * 模型分类 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ModelServiceTypeVO对象", description = "模型分类")
public class ModelServiceTypeVO extends ModelServiceType implements INode<ModelServiceTypeVO> {
	private static final long serialVersionUID = 1L;

	/**
	 * NON_EMPTY drops the key from JSON when the list is empty. It must stay non-null because
	 * getHasChildren calls size() on it.
	 */
	@ApiModelProperty(value = "子分类")
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	private List<ModelServiceTypeVO> children = new ArrayList<>();

	@ApiModelProperty(value = "是否有子分类")
	private Boolean hasChildren;

	/**
	 * For example, two children give true even if hasChildren was set false; with no children the
	 * stored value is returned, which may be null.
	 */
	@Override
	public Boolean getHasChildren() {
		if (children.size() > 0) {
			return true;
		}
		return this.hasChildren;
	}
}
