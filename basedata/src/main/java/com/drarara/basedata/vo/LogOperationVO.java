/*
 * Extends the operation-log entity with a quick-search keyword. Equality covers the keyword plus
 * the inherited log fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.LogOperation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 操作日志表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LogOperationVO对象", description = "操作日志表")
public class LogOperationVO extends LogOperation {

	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
