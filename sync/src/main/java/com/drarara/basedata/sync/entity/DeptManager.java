/*
 * Maps one row of STUWORK_DEPT_MANAGER, which links a teacher id to a department id with a status.
 * Unlike the other entities in this package, it extends TenantBasicEntity.
 */
package com.drarara.basedata.sync.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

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
public class DeptManager extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "老师id")
	private Long teacherId;

	@ApiModelProperty(value = "院系id")
	private Long deptId;

	/**
	 * The status is text, and "1" (valid) is the only value described.
	 */
	@ApiModelProperty(value = "状态 1:有效")
	private String status;

}
