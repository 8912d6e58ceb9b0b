/*
 * Extends the export log entity with only a quick-query keyword. Lombok generates its accessors,
 * and equals and hashCode include the inherited log fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.ExportFieldLog;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 * @Description: 自定义导出字段操作日志视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExportFieldLogVO对象", description = "自定义导出字段操作日志")
public class ExportFieldLogVO extends ExportFieldLog {
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

}
