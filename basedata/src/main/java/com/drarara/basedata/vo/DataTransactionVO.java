/*
 * View object for a data transaction detail row. It adds a quick-search key plus display names for
 * the student, log category, data source and operator. Lombok's equals and hashCode also compare
 * the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.DataTransaction;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 功能描述: 数据交易明细表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DataTransactionVO对象", description = "DataTransactionVO对象")
public class DataTransactionVO extends DataTransaction {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "日志类别")
	private String dataTypeName;

	@ApiModelProperty(value = "数据来源")
	private String dataSourcesName;

	@ApiModelProperty(value = "操作人")
	private String createrName;

}
