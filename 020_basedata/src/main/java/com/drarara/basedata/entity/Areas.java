/*
 * Maps one row of base_areas to an object that inherits tenant fields from TenantBasicEntity.
 * parentId links each area to its parent. Long ids are written to JSON as strings. Some columns
 * are bound by explicit names through @TableField.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@TableName("base_areas")
@ApiModel(value = "Areas对象", description = "区域")
@EqualsAndHashCode(callSuper = true)
public class Areas extends TenantBasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "区域名称")
	private String areaName;
	@ApiModelProperty(value = "区域编码")
	private String areaCode;
	/**
	 * The level is kept as text, so comparing or sorting levels is done on strings, not numbers.
	 */
	@ApiModelProperty(value = "层级")
	private String areaLevel;
	@ApiModelProperty(value = "楼栋类型")
	private String buildingType;
    /**
     * 父节点
     */
	@ApiModelProperty(value = "上级区域")
	@JsonSerialize(using = ToStringSerializer.class)
    private Long parentId;
	@ApiModelProperty(value = "排序")
	private Integer sort;
	/**
	 * This id is serialized as a JSON string, like parentId, so a 64-bit id such as
	 * 1234567890123456789 keeps its exact value in clients whose numbers lose precision beyond
	 * 2^53. A null value goes through NumNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "单位id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;
	/**
	 * Both area figures are free text, so binding applies no numeric check.
	 */
	@ApiModelProperty(value = "建筑面积")
	@TableField("AREA_ACREAGE")
	private String areaAcreage;
	@ApiModelProperty(value = "使用面积")
	@TableField("AREA_USE_ACREAGE")
	private String areaUseAcreage;
	/**
	 * The same yyyy-MM-dd pattern governs request binding and JSON output, so only the date part
	 * is written to JSON.
	 */
	@ApiModelProperty(value = "建楼时间")
	@TableField("BUILDING_TIME")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date buildingTime;

	@ApiModelProperty(value = "图片地址")
	@TableField("PHOTO_URL")
	private String photoUrl;

	@ApiModelProperty(value = "楼栋ID（大华对接）")
	@TableField("DAHUA_BUILDING_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long dahuaBuildingId;
}
