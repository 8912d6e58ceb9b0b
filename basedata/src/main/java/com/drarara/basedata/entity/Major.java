/*
 * Maps one row of the base_major table to a major record through MyBatis-Plus, with Lombok
 * generating accessors and an equals/hashCode that also compares the inherited TenantBasicEntity
 * fields. Swagger annotations describe each field for the API docs. The Long deptId is written to
 * JSON as a string, so 64-bit ids above 2^53 stay exact in JavaScript clients. Sort is also
 * written as a string, and a null sort goes through BaseDataNullJsonSerializer instead of
 * Jackson's default null.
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
 * 专业 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_major")
@ApiModel(value = "Major对象", description = "专业")
public class Major extends TenantBasicEntity implements Serializable {

	/**
	 * Fixed at 1 so Java serialization does not derive a version from the class layout; changing
	 * it stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
    * 专业代码
    */
	@ApiModelProperty(value = "专业代码")
	private String majorCode;
	/**
    * 专业名称
    */
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	/**
    * 专业简称
    */
	@ApiModelProperty(value = "专业简称")
	private String majorShort;
	/**
	 * 单位id
	 */
	@ApiModelProperty(value = "单位id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;
	/**
    * 培养层次
    */
	@ApiModelProperty(value = "培养层次")
	private String majorLevel;
	/**
    * 学制
    */
	@ApiModelProperty(value = "学制")
	private String majorSystem;
	/**
    * 专业类别
    */
	@ApiModelProperty(value = "专业类别")
	private String majorType;
	/**
    * 教标代码
    */
	@ApiModelProperty(value = "教标代码")
	private String educationCode;
	/**
    * 教标名称
    */
	@ApiModelProperty(value = "教标名称")
	private String educationName;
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
