/*
 * Maps one row of base_class_temp, the staging table for synced classes. Each row points to its
 * major, department and education standard by code, not by id, and carries the source system's own
 * class id, a sync status and a tenant id; the columns shared by entities come from BasicEntity.
 */
package com.drarara.basedata.sync.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 同步班级临时表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_class_temp")
@ApiModel(value = "ClassTemp对象", description = "同步班级临时表")
public class ClassTemp extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "班级代码")
	private String classCode;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "班级类型")
	private String classType;

	/**
	 * Grade is the only numeric field here; every code and the enable flag are text.
	 */
	@ApiModelProperty(value = "所属年级")
	private Integer grade;

	@ApiModelProperty(value = "专业代码")
	private String majorCode;

	@ApiModelProperty(value = "院系代码")
	private String deptCode;

	@ApiModelProperty(value = "教标代码")
	private String educationCode;

	@ApiModelProperty(value = "教标名称")
	private String educationName;

	@ApiModelProperty(value = "是否启用")
	private String enable;

	/**
	 * The class id as the source gives it, kept as text next to the row's own id.
	 */
	@ApiModelProperty(value = "源头班级ID")
	private String originClassId;

	/**
	 * Only 0, 1 and 9 are described, but nothing in this class limits the field to those values.
	 */
	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	private Integer syncStatus;

	@ApiModelProperty(value = "租户id")
	private String tenantId;

}
