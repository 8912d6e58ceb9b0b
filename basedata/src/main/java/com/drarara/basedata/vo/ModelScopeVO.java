/*
 * Data-permission row for a dataset model, extended with the name of its menu for display.
 * Lombok's equality also compares the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.ModelScope;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 功能描述: 数据集数据权限表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ModelScopeVO对象", description = "数据集数据权限表")
public class ModelScopeVO extends ModelScope {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "菜单名称")
	private String menuName;

}
