/*
 * Serializable province/city/county tree node keyed by region codes. parentId links a node to its
 * parent's code, level names the tier, and children nests lower tiers.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 省市县树视图实体类
 *
 */
@Data
@ApiModel(value = "ProvinceCityCountyTreeVO对象", description = "省市县树")
public class ProvinceCityCountyTreeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "区划代码")
	private String id;

	@ApiModelProperty(value = "上级区划代码")
	private String parentId;

	@ApiModelProperty(value = "区划名称")
	private String label;

	@ApiModelProperty(value = "键")
	private String key;

	@ApiModelProperty(value = "值")
	private String value;

	/**
	 * Free string: the type does not check that it holds province, city or county.
	 */
	@ApiModelProperty(value = "层级 province/city/county")
	private String level;

	@ApiModelProperty(value = "是否有子节点")
	private Boolean hasChildren;

	@ApiModelProperty(value = "是否叶子节点")
	private Boolean leaf;

	/**
	 * Null until set, so consumers must null-check it; hasChildren and leaf are set independently
	 * of it.
	 */
	@ApiModelProperty(value = "子节点")
	private List<ProvinceCityCountyTreeVO> children;

}
