/*
 * Extends the Position entity with a quick-search keyword and a position range for API responses.
 * Jackson writes positionRange as a string, so 3 becomes "3", and hands a null value to
 * NumNullJsonSerializer instead. Equals and hashCode also compare the inherited Position fields.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.entity.Position;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 基础位置表 视图实体类
 */
@Data
@ApiModel(value = "PositionVO对象", description = "基础位置表")
@EqualsAndHashCode(callSuper = true)
public class PositionVO extends Position {
	private static final long serialVersionUID = 1L;


	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	/**
	 * 位置范围
	 */
	@ApiModelProperty(value = "位置范围")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer positionRange;



}
