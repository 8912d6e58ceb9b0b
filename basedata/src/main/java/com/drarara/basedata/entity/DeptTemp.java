/*
 * Maps base_dept_temp, a staging row for an organisation unit received from synchronization. The
 * unit is identified by its code and linked to its parent by the parent's code, so the hierarchy
 * in this table is expressed entirely in codes, not ids.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 同步机构临时表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_dept_temp")
@ApiModel(value = "DeptTemp对象", description = "同步机构临时表")
public class DeptTemp extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "机构代码")
	private String deptCode;

	@ApiModelProperty(value = "机构名称")
	private String deptName;

	@ApiModelProperty(value = "机构类别")
	private String classes;

	@ApiModelProperty(value = "机构简称")
	private String shortName;

	@ApiModelProperty(value = "机构全称")
	private String fullName;

	@ApiModelProperty(value = "机构简介")
	private String intro;

	@ApiModelProperty(value = "负责人")
	private String principal;

	@ApiModelProperty(value = "负责人电话")
	private String principalPhone;

	@ApiModelProperty(value = "排序")
	private Integer sort;

	/**
	 * Holds the parent's code, the same kind of value as deptCode, not an id.
	 */
	@ApiModelProperty(value = "上级机构代码")
	private String parentDeptCode;

	/**
	 * A string flag, not a boolean.
	 */
	@ApiModelProperty(value = "是否启用")
	private String sfqy;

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
