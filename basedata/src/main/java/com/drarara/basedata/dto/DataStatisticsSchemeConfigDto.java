/*
 * Describes a multi-dimensional statistics scheme as a request body: row and column dimensions
 * (dataItemList), optional filters (queryList), and how one field is aggregated. Lombok @Data
 * generates accessors, equals, hashCode and toString, and @Accessors(chain = true) makes each
 * setter return this so calls chain. The javax.validation annotations are checked only when bean
 * validation runs. Each dimension lists its allowed values as NameValue pairs, and each of those
 * may carry its ancestor values as ParentFieldValue entries.
 */
package com.drarara.basedata.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 多维数据统计方案配置dto
 */
@Data
@Accessors(chain = true)
public class DataStatisticsSchemeConfigDto {

	/**
	 * 数据项字段
	 */
	@ApiModelProperty("数据项字段")
	@NotNull
	private List<DataItemConfig> dataItemList;

	/**
	 * 查询字段
	 */
	@ApiModelProperty("查询字段")
	private List<QueryConfig> queryList;

	/**
	 * 聚合方式 1. count 2.sum
	 */
	@ApiModelProperty("聚合方式 1. count 2.sum")
	@NotNull
	private Integer aggregateType;

	/**
	 * 聚合字段
	 */
	@ApiModelProperty("聚合字段")
	@NotBlank
	private String aggregateField;

	@Data
	@Accessors(chain = true)
	public static class DataItemConfig{

		/**
		 * 字段类型 1.行 2.列
		 */
		@ApiModelProperty("字段类型 1.行 2.列")
		@NotNull
		private Integer dimensionType;

		/**
		 * jdbc字段名
		 */
		@ApiModelProperty("jdbc字段名")
		@NotBlank
		private String jdbcName;

		/**
		 * 字段名称
		 */
		private String fieldName;

		/**
		 * 包含的字段值
		 */
		@ApiModelProperty("包含的字段值")
		@NotNull
		private List<NameValue> includeValueList;

	}

	/**
	 * valueList has no constraint, so it may be null or empty.
	 */
	@Data
	@Accessors(chain = true)
	public static class QueryConfig{

		/**
		 * 查询类型 1.模糊查询 2.下拉筛选 3.日期选择 4.等值查询
		 */
		@ApiModelProperty("查询类型 1.模糊查询 2.下拉筛选 3.日期选择 4.等值查询")
		@NotNull
		private Integer queryType;

		/**
		 * jdbc字段名
		 */
		@ApiModelProperty("jdbc字段名")
		@NotBlank
		private String jdbcName;

		/**
		 * 查询值
		 */
		@ApiModelProperty("查询值")
		private List<String> valueList;

	}

	/**
	 * 展示值与实际值
	 */
	@Data
	@Accessors(chain = true)
	public static class NameValue {

		/**
		 * 展示值
		 */
		@ApiModelProperty("展示值")
		private String name;

		/**
		 * 实际值
		 */
		@ApiModelProperty("实际值")
		private String value;

		/**
		 * 所有父级jdbc字段值list(包含非直接父级)
		 * 可以为空
		 */
		@ApiModelProperty("所有父级jdbc字段值list(包含非直接父级) 可以为空")
		private List<ParentFieldValue> parentFieldValueList;

	}

	/**
	 * One ancestor value of a NameValue, with the same name and value pair as NameValue.
	 */
	@Data
	@Accessors(chain = true)
	public static class ParentFieldValue{

		/**
		 * Names the jdbc field that this ancestor value belongs to.
		 */
		private String jdbcName;

		/**
		 * 展示值
		 */
		@ApiModelProperty("展示值")
		private String name;

		/**
		 * 实际值
		 */
		@ApiModelProperty("实际值")
		private String value;

	}

}
