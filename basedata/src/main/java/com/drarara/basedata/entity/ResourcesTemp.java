/*
 * Maps each row of DORM_RESOURCES_TEMP to one bed's location, given by names rather than ids:
 * campus, park, building, unit, floor, room and bed, plus room type, room sex and accommodation
 * standard. Each field is bound to its column by an explicit TableField. The sync status code (0,
 * 1 or 9 as its comment lists) and the remark column record whether a row has been synced and why
 * it failed.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * Because equality calls the superclass, two rows with identical names but different inherited
 * field values are not equal.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@TableName("DORM_RESOURCES_TEMP")
@ApiModel(value = "ResourcesTemp对象", description = "资源信息同步表")
public class ResourcesTemp extends BasicEntity {

    /**
     * Java serialization checks this fixed id; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 校区名称
     */
    @ApiModelProperty(value = "校区名称")
    @TableField("CAMPUS_NAME")
    private String campusName;
    /**
     * 园区名称
     */
    @ApiModelProperty(value = "园区名称")
    @TableField("PARK_NAME")
    private String parkName;
    /**
     * 楼宇名称
     */
    @ApiModelProperty(value = "楼宇名称")
    @TableField("BUILDING_NAME")
    private String buildingName;
    /**
     * 单元名称
     */
    @ApiModelProperty(value = "单元名称")
    @TableField("UNIT_NAME")
    private String unitName;
    /**
     * 楼层名称
     */
    @ApiModelProperty(value = "楼层名称")
    @TableField("FLOOR_NAME")
    private String floorName;
    /**
     * 房间类型
     */
    @ApiModelProperty(value = "房间类型")
    @TableField("ROOM_TYPE")
    private String roomType;
    /**
     * 房间名称
     */
    @ApiModelProperty(value = "房间名称")
    @TableField("ROOM_NAME")
    private String roomName;
    /**
     * 床位名称
     */
    @ApiModelProperty(value = "床位名称")
    @TableField("BED_NAME")
    private String bedName;
    /**
     * 房间性别
     */
    @ApiModelProperty(value = "房间性别")
    @TableField("SEX_NAME")
    private String sexName;
    /**
     * 住宿标准
     */
    @ApiModelProperty(value = "住宿标准")
    @TableField("COST_NAME")
    private String costName;
    /**
     * 同步状态 0未同步 1已同步 9同步失败
     */
    @ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
    @TableField("SYNC_STATUS")
    private Integer syncStatus;
    /**
     * 同步失败原因
     */
    @ApiModelProperty(value = "同步失败原因")
    @TableField("REMARK")
    private String remark;
     /**
     * 租户ID
     */
    @ApiModelProperty(value = "租户ID")
    @TableField("TENANT_ID")
    private String tenantId;


}
