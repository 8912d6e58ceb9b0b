/*
 * Maps one row of table BASE_BUILDING_LOCATION through MyBatis-Plus, adding a single location
 * string in column LOCATION_URL to the columns inherited from BasicEntity. Lombok generates
 * accessors and an equals/hashCode that also compare the inherited fields.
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
 * 楼宇位置 实体类
 *
 * @Classname BuildingLocation
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_BUILDING_LOCATION")
@ApiModel(value = "BuildingLocation对象", description = "楼宇位置")
public class BuildingLocation extends BasicEntity  {
    /**
     * Kept at 1L so serialized instances stay readable after fields change; altering it makes
     * older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 楼宇位置
     */
    @ApiModelProperty(value = "楼宇位置")
    @TableField("LOCATION_URL")
    private String locationUrl;


}
