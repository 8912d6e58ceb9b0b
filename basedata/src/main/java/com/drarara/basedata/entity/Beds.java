/*
 * Holds one bed record for the base_beds table, read and written by MyBatis-Plus and described for
 * Swagger. It inherits tenant-scoped base fields from TenantBasicEntity, and Lombok generates
 * accessors plus equals and hashCode that also compare those inherited fields. roomId is written
 * to JSON as a string, so large IDs keep full precision in JavaScript clients.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 床位信息实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_beds")
@ApiModel(value = "Beds对象", description = "床位信息表")
public class Beds extends TenantBasicEntity {

    /**
     * Java serialization accepts stored instances only while this value stays unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 床位名称
     */
    @ApiModelProperty(value = "床位名称")
    private String bedName;
    /**
     * 房间ID
     */
    @ApiModelProperty(value = "房间ID")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long roomId;
    /**
     * 床位状态
     */
    @ApiModelProperty(value = "床位状态")
    private String bedState;
    /**
     * 床位位置
     */
    @ApiModelProperty(value = "床位位置")
    private String bedLocation;
    /**
     * 备注信息
     */
    @ApiModelProperty(value = "备注信息")
    private String remark;

    /**
     * Unlike roomId, this is sent as a plain JSON number.
     */
    @ApiModelProperty(value = "创建部门")
    private Long createDept;

    /**
     * Free text kept apart from bedState; this class places no limit on its values.
     */
    @ApiModelProperty(value = "业务状态")
    private String status;

}
