/*
 * Paging result row that adds no fields to the statistics-template entity, so equality covers the
 * inherited columns only.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.DataStatisticsTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 数据统计模板分页查询结果
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DataStatisticsTemplatePageVo对象", description = "数据统计模板分页")
public class DataStatisticsTemplatePageVo extends DataStatisticsTemplate {

	private static final long serialVersionUID = 1L;

}
