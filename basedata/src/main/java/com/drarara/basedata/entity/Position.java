/*
 * Named geographic position stored in BASE_POSITION, with every field mapped to an explicit
 * upper-case column through @TableField. When a caller triggers bean validation, name and category
 * must be non-empty and longitude and latitude non-null, each reporting its own message. The
 * BigDecimal coordinates and the campus field are emitted to JSON as strings, which keeps decimal
 * digits exact, and their null values go through NumNullJsonSerializer instead of the default.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 基础位置(position)实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_POSITION")
@ApiModel(value = "Position对象", description = "基础位置表")
public class Position extends TenantBasicEntity {
	/**
	 * Java serialization only reads this value if some superclass implements Serializable, since
	 * this class does not declare it itself.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 位置名称
	 */
	@NotEmpty(message = "位置名称不能为空")
	@ApiModelProperty(value = "位置名称")
	@TableField("POSITION_NAME")
	private String positionName;
	/**
	 * 位置类别
	 */
	@NotEmpty(message = "位置类别不能为空")
	@ApiModelProperty(value = "位置类别")
	@TableField("POSITION_CATEGORY")
	private String positionCategory;
	/**
	 * 位置经度
	 */
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@NotNull(message = "位置经度不能为空")
	@ApiModelProperty(value = "位置经度")
	@TableField("POSITION_LONGITUDE")
	private BigDecimal positionLongitude;
	/**
	 * 位置纬度
	 */
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@NotNull(message = "位置纬度不能为空")
	@ApiModelProperty(value = "位置纬度")
	@TableField("POSITION_LATITUDE")
	private BigDecimal positionLatitude;
	/**
	 * 位置描述
	 */
	@ApiModelProperty(value = "位置描述")
	@TableField("POSITION_DESCRIPTION")
	private String positionDescription;
	/**
	 * 位置校区
	 */
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "位置校区")
	@TableField("POSITION_CAMPUS")
	private String positionCampus;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;

}
