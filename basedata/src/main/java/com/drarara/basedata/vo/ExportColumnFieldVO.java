/*
 * Extends the export column entity with a quick-query keyword and a list of dataset model fields
 * for display. Because callSuper is true, equality and hashing also weigh the inherited column
 * fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.ExportColumnField;
import com.drarara.basedata.entity.ModelField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 视图实体类
 *
 * @Description: 自定义导出列字段(使用数据集导出)视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExportColumnFieldVO对象", description = "自定义导出列字段(使用数据集导出)")
public class ExportColumnFieldVO extends ExportColumnField {
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	/**
	 * 数据集模型字段集合
	 */
	@ApiModelProperty(value = "数据集模型字段集合")
	private List<ModelField> modelFieldList;

}
