/*
 * Describes one field of a data statistics template as a row of DATA_STATISTICS_TEMPLATE_FIELD,
 * tied to its template by templateId, with each property mapped to an upper-case column through
 * MyBatis-Plus and yes/no settings such as isQuery held as Integer.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * Lombok equality also compares the inherited BasicEntity fields, and chained setters return this,
 * so new DataStatisticsTemplateField().setTemplateId(id).setSort(1) builds a row in one
 * expression.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@TableName("DATA_STATISTICS_TEMPLATE_FIELD")
public class DataStatisticsTemplateField extends BasicEntity {

	/**
	 * 模板id
	 */
	@TableField(value = "TEMPLATE_ID")
	private Long templateId;
	/**
	 * 对应字段
	 */
	@TableField(value = "JDBC_NAME")
	private String jdbcName;
	/**
	 * 字段名称
	 */
	@TableField(value = "FIELD_NAME")
	private String fieldName;
	/**
	 * 排序
	 */
	@TableField(value = "SORT")
	private Integer sort;
	/**
	 * 合计方式
	 */
	@TableField(value = "AGGREGATE_TYPE")
	private Integer aggregateType;
	/**
	 * 是否作为查询维度
	 */
	@TableField(value = "IS_QUERY")
	private Integer isQuery;
	/**
	 * 是否作为数据项
	 */
	@TableField(value = "IS_DATA_ITEM")
	private Integer isDataItem;
	/**
	 * 可选数据项取值方式
	 */
	@TableField(value = "VALUES_TYPE")
	private Integer valuesType;
	/**
	 * 可选数据项参数
	 */
	@TableField(value = "VALUES_QUERY")
	private String valuesQuery;
	/**
	 * 合并父字段
	 */
	@TableField(value = "PARENT_JDBC_NAME")
	private String parentJdbcName;
	/**
	 * 备注
	 */
	@TableField(value = "REMARK")
	private String remark;

}
