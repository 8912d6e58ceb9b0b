/*
 * Extends the station entity with a list of station names that sits alongside the single inherited
 * record.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Station;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 车站 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StationVO对象", description = "车站")
public class StationVO extends Station {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "车站名称集合")
	private List<String> stationNameList;

}
