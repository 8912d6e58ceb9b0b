/*
 * Maps one row of base_rooms_facility through MyBatis-Plus, linking a room id to a facility key.
 * Lombok generates the accessors and an equals/hashCode that also compares the fields inherited
 * from TenantBasicEntity.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 *  实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_rooms_facility")
@ApiModel(value = "RoomsFacility对象", description = "RoomsFacility对象")
public class RoomsFacility extends TenantBasicEntity implements Serializable {

	/**
	 * Fixed Java serialization version. Changing it makes instances serialized under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

/**
 * Written to JSON as a string, so ids above 2^53 keep every digit in JavaScript clients;
 * createDept below is serialized the same way.
 */
@JsonSerialize(using= ToStringSerializer.class)
    @ApiModelProperty(value = "房间ID")
    private Long roomId;
    /**
     * 设施
     */
    @ApiModelProperty(value = "设施")
    private String facilityKey;
    /**
     * 创建部门
     */
    @ApiModelProperty(value = "创建部门")
@JsonSerialize(using= ToStringSerializer.class)
    private Long createDept;

}
