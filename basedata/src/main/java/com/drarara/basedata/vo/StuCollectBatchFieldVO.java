/*
 * Adds a quick-search keyword to the student collection batch field entity, so one object carries
 * both stored field data and a query filter. Equality includes inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StuCollectBatchField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * StuCollectBatchFieldVO 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper=true)
@ApiModel(value = "StuCollectBatchFieldVO对象", description = "学生信息采集批次字段")
public class StuCollectBatchFieldVO extends StuCollectBatchField {
	/**
	 * Fixed serialization version, independent of field layout changes.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
