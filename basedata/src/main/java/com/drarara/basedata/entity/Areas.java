/*
 * Maps one row of the base_areas table to a tenant-scoped area record holding a name, code, level,
 * building type, parent id, sort order, unit id, building and usable area, build date, photo path,
 * external building id, enable flag and address. Floor areas and the enable flag are kept as
 * strings rather than numbers or booleans. Long ids are written to JSON as strings, and the build
 * date is parsed and written as year-month-day.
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

/**
 * Lombok generates the accessors and toString. With callSuper = true, equals and hashCode also
 * compare the inherited TenantBasicEntity state, so two areas with identical own fields but
 * different base fields are unequal. The parentId field points at another area to form the
 * hierarchy. For deptId and dahuaBuildingId, a present value is written as a string and a null
 * goes to NumNullJsonSerializer.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_areas")
@ApiModel(value = "Areas对象", description = "区域")
public class Areas extends TenantBasicEntity implements Serializable {

	/**
	 * Pinned so Java serialization uses this value instead of computing one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 区域名称
	 */
	@ApiModelProperty(value = "区域名称")
	private String areaName;
	/**
	 * 区域编码
	 */
	@ApiModelProperty(value = "区域编码")
	private String areaCode;
	/**
	 * 层级
	 */
	@ApiModelProperty(value = "层级")
	private String areaLevel;
	/**
	 * 楼栋类型
	 */
	@ApiModelProperty(value = "楼栋类型")
	private String buildingType;
	/**
	 * 上级区域
	 */
	@ApiModelProperty(value = "上级区域")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;
	/**
	 * 排序
	 */
	@ApiModelProperty(value = "排序")
	private Integer sort;
	/**
	 * 单位id
	 */
	@ApiModelProperty(value = "单位id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	/**
	 * 建筑面积
	 */
	@ApiModelProperty(value = "建筑面积")
	@TableField("AREA_ACREAGE")
	private String areaAcreage;
	/**
	 * 使用面积
	 */
	@ApiModelProperty(value = "使用面积")
	@TableField("AREA_USE_ACREAGE")
	private String areaUseAcreage;
	/**
	 * 建楼时间
	 */
	@ApiModelProperty(value = "建楼时间")
	@TableField("BUILDING_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date buildingTime;
	/**
	 * 图片地址
	 */
	@ApiModelProperty(value = "图片地址")
	@TableField("PHOTO_URL")
	private String photoUrl;
	/**
	 * 楼栋ID（大华对接）
	 */
	@ApiModelProperty(value = "楼栋ID（大华对接）")
	@TableField("DAHUA_BUILDING_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long dahuaBuildingId;
	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField("IS_ENABLE")
	private String isEnable;
	/**
	 * 区域地址
	 */
	@ApiModelProperty(value = "区域地址")
	@TableField("AREA_ADDRESS")
	private String areaAddress;

}
