/*
 * Label and value pair for one drop-down option. Both are strings, so numeric dictionary keys
 * arrive as text.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 字典项（下拉选项）视图实体类
 *
 */
@Data
@ApiModel(value = "DictItemVO对象", description = "字典项")
public class DictItemVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 显示名称
	 */
	@ApiModelProperty(value = "显示名称")
	private String label;

	/**
	 * 值
	 */
	@ApiModelProperty(value = "值")
	private String value;
}
