/*
 * Stores where a room is drawn on a visual layout: its x and y coordinates plus the length and
 * width of its colour block, keyed by room id in BASE_ROOMS_LOCTION. Every column is named
 * explicitly with @TableField, so renaming a Java field does not change the mapped column. Unlike
 * the tenant-based entities, it extends BasicEntity and keeps the tenant id in its own tenantId
 * column. BigDecimal keeps coordinates and sizes as exact decimals rather than rounded doubles.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 *  实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_ROOMS_LOCTION")
@ApiModel(value = "RoomsLoction对象", description = "房间可视化位置表")
public class RoomsLoction extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
     * 房间ID
     */
	@TableField("ROOM_ID")
    @ApiModelProperty(value = "房间ID")
    private Long roomId;
    /**
     * 横轴坐标
     */
	@TableField("LOCATION_X")
    @ApiModelProperty(value = "横轴坐标")
    private BigDecimal locationX;
    /**
     * 纵轴坐标
     */
	@TableField("LOCATION_Y")
    @ApiModelProperty(value = "纵轴坐标")
    private BigDecimal locationY;
    /**
     * 色块长度
     */
	@TableField("BLOCK_LENGTH")
    @ApiModelProperty(value = "色块长度")
    private BigDecimal blockLength;
    /**
     * 色块宽度
     */
	@TableField("BLOCK_WIDTH")
    @ApiModelProperty(value = "色块宽度")
    private BigDecimal blockWidth;
    /**
     * 备注
     */
	@TableField("BLOCK_REMARK")
    @ApiModelProperty(value = "备注")
    private String blockRemark;
    /**
     * 租户ID
     */
	@TableField("TENANT_ID")
    @ApiModelProperty(value = "租户ID")
    private String tenantId;

}
