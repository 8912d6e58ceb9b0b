/*
 * Holds the drop-down choices for one statistics-template field: the field's JDBC name plus a list
 * of display/actual value pairs. Each pair may also list values of its ancestor fields. The class
 * is not Serializable, and all setters return this so they can be chained.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 数据统计模板字段可选值(下拉框)
 */
@Data
@Accessors(chain = true)
public class DataStatisticsFieldValueVo {

	/**
	 * jdbc字段名
	 */
	@ApiModelProperty("jdbc字段名")
	private String jdbcName;

	/**
	 * 可选值list
	 */
	@ApiModelProperty("可选值list")
	private List<NameValue> valueList;

	/**
	 * 展示值与实际值
	 */
	@Data
	@Accessors(chain = true)
	public static class NameValue {

		/**
		 * Shown to the user; value below is what gets stored or matched.
		 */
		@ApiModelProperty("展示值")
		private String name;

		@ApiModelProperty("实际值")
		private String value;

		/**
		 * Ancestors at every level are included, not only the direct parent, so one option may
		 * carry several entries.
		 */
		@ApiModelProperty("所有父级jdbc字段值list(包含非直接父级)")
		private List<ParentFieldValue> parentFieldValueList;

	}

	/**
	 * 父级字段的展示值与实际值
	 */
	@Data
	@Accessors(chain = true)
	public static class ParentFieldValue {

		/**
		 * Names which ancestor field this entry belongs to, so entries from different levels can
		 * be told apart.
		 */
		@ApiModelProperty("父级jdbc字段名")
		private String jdbcName;

		@ApiModelProperty("展示值")
		private String name;

		@ApiModelProperty("实际值")
		private String value;

	}

}
