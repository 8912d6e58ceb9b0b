/*
 * Maps one row of base_major_direction to a direction under a major, with majorId and deptId
 * linking it to its major and department by id. Both ids are written to JSON as strings to keep
 * 64-bit values exact in JavaScript. Lombok's equals/hashCode includes the TenantBasicEntity
 * fields. A null sort is serialized by BaseDataNullJsonSerializer, and a non-null one as a string.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 专业方向 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_major_direction")
@ApiModel(value = "majorDirection对象", description = "专业方向")
public class MajorDirection extends TenantBasicEntity implements Serializable {

	/**
	 * Pinned so serialized instances stay readable when fields are added or changed.
	 */
	private static final long serialVersionUID = 1L;

	/**
    * 专业方向代码
    */
	@ApiModelProperty(value = "专业方向代码")
	private String directionCode;
	/**
    * 专业方向名称
    */
	@ApiModelProperty(value = "专业方向名称")
	private String directionName;
	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long majorId;
	/**
    * 是否启用
    */
	@ApiModelProperty(value = "是否启用")
	private String enable;
	/**
	 * 排序
	 */
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@ApiModelProperty(value = "排序")
	private Integer sort;
	/**
    * 备注
    */
	@ApiModelProperty(value = "备注")
	private String remark;

}
