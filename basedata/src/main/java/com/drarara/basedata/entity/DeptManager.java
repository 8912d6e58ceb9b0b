/*
 * Maps STUWORK_DEPT_MANAGER, a tenant-scoped row that names one teacher as a manager of one
 * department.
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
 * 院系管理员表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DEPT_MANAGER")
@ApiModel(value = "DeptManager对象", description = "院系管理员表")
public class DeptManager extends TenantBasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string, like deptId.
	 */
	@ApiModelProperty(value = "教师id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long teacherId;

	/**
	 * Holds one department per row, so a teacher who manages several departments needs several
	 * rows.
	 */
	@ApiModelProperty(value = "所管理院系id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "管理员类型")
	private String type;

}
