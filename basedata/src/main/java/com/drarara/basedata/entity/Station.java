/*
 * Maps BASE_STATION rows, each pairing a station code and name with a province code. Explicit
 * upper-case column names in @TableField keep the mapping unchanged if fields are renamed. Lombok
 * supplies the accessors and an equals/hashCode that includes the BasicEntity fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 *  实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STATION")
@ApiModel(value = "Station对象", description = "站点信息")
public class Station extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
     * 省份编码
     */
	@TableField("PROVINCE_CODE")
    @ApiModelProperty(value = "省份编码")
    private String provinceCode;
    /**
     * 车站编码
     */
	@TableField("STATION_CODE")
    @ApiModelProperty(value = "车站编码")
    private String stationCode;
    /**
     * 车站名称
     */
	@TableField("STATION_NAME")
    @ApiModelProperty(value = "车站名称")
    private String stationName;

}
