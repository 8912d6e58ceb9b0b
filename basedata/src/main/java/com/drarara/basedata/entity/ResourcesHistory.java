/*
 * Maps BASE_RESOURCES_HISTORY rows through MyBatis-Plus, each recording one change to a resource:
 * its kind, its key and whether it was modified or deleted. The type and operation codes are
 * Strings, so queries on them must use text values such as "1", not integers.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * ResourcesHistory 实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("BASE_RESOURCES_HISTORY")
@ApiModel(value = "ResourcesHistory对象", description = "ResourcesHistory对象")
public class ResourcesHistory extends BasicEntity {

	/**
	 * The serialVersionUID is pinned to 1L so serialized instances stay compatible when the class
	 * is recompiled. The equality generated with callSuper = true also includes the BasicEntity
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 资源类型 1资源表 2楼层 3房间 4床位
	 */
	@ApiModelProperty(value = "资源类型 1资源表 2楼层 3房间 4床位")
	@TableField(value = "RESOURCES_TYPE")
	private String resourcesType;

	/**
	 * 资源主键
	 */
	@ApiModelProperty(value = "资源主键")
	@TableField(value = "RESOURCES_ID")
	private Long resourcesId;

	/**
	 * 1操作类型   1修改   0删除
	 */
	@ApiModelProperty(value = "1操作类型   1修改   0删除 ")
	@TableField(value = "OPERATION_TYPE")
	private String operationType;

	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;

	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
	private String remark;

}
