/*
 * Extends the flow field-mapping entity with a quick-search keyword and a flow dictionary code.
 * Both extra fields take part in equals and hash code alongside the inherited ones.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.FlowReflect;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 流程字段映射视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FlowReflectVO对象", description = "流程字段映射")
public class FlowReflectVO extends FlowReflect {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 流程字典编码
	 */
	@ApiModelProperty(value = "流程字典编码")
	private String code;
}
