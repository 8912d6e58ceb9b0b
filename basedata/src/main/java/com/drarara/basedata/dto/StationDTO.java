/*
 * Adds a quick-search keyword to the station entity. Lombok's generated equality also compares the
 * inherited entity fields.
 */
package com.drarara.basedata.dto;

import com.drarara.basedata.entity.Station;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 岗位数据传输对象实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StationDTO extends Station{
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
