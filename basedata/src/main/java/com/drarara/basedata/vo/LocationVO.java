/*
 * Holds a department location and a building location as two plain strings, with Lombok-generated
 * accessors.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class LocationVO {

    @ApiModelProperty(value = "院系位置")
    private String deptLocation;

    @ApiModelProperty(value = "楼宇位置")
    private String buildingLocation;
}
