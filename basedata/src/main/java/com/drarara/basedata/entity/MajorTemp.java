/*
 * Maps base_major_temp, a staging row for a major received from synchronization. The row is
 * identified by majorCode and tied to departments by codes rather than ids.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 同步专业临时表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_major_temp")
@ApiModel(value = "MajorTemp对象", description = "同步专业临时表")
public class MajorTemp extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "专业代码")
	private String majorCode;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "专业简称")
	private String majorShort;

	/**
	 * A department code, kept separately from majorDeptCode.
	 */
	@ApiModelProperty(value = "院系代码")
	private String deptCode;

	@ApiModelProperty(value = "培养层次")
	private String majorLevel;

	@ApiModelProperty(value = "学制")
	private String majorSystem;

	@ApiModelProperty(value = "专业类别")
	private String majorType;

	@ApiModelProperty(value = "专业院系代码")
	private String majorDeptCode;

	/**
	 * Paired with educationName as a code and its name, in the same way majorCode pairs with
	 * majorName.
	 */
	@ApiModelProperty(value = "教标代码")
	private String educationCode;

	@ApiModelProperty(value = "教标名称")
	private String educationName;

	/**
	 * A string flag, not a boolean.
	 */
	@ApiModelProperty(value = "是否启用")
	private String enable;

	/**
	 * Uses the same status codes as the other staging tables.
	 */
	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	private Integer syncStatus;

	@ApiModelProperty(value = "备注")
	private String remark;

	@ApiModelProperty(value = "租户id")
	private String tenantId;

}
