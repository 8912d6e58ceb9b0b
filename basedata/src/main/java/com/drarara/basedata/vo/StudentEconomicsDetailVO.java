/*
 * Adds a quick-search keyword to the household economic detail entity for queries and responses;
 * Lombok's equals and hashCode also compare the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentEconomicsDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * StudentEconomicsDetailVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentEconomicsDetailVO对象", description = "家庭经济情况明细")
public class StudentEconomicsDetailVO extends StudentEconomicsDetail {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
