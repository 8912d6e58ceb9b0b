/*
 * Tenant-scoped entity for base_sync_dataassets that describes a data-asset sync entry by name and
 * code, with a page size setting and a free-text remark.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;


import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 同步数据资产实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_sync_dataassets")
@ApiModel(value = "SyncDataassets对象", description = "同步数据资产")
public class SyncDataassets extends TenantBasicEntity {
	/**
	 * pageSize further down is a boxed Integer, so it can be null; code using it as a count must
	 * handle that case first.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 同步名称
	 */
	@ApiModelProperty(value = "同步名称")
	private String syncName;

	/**
	 * 同步编号
	 */
	@ApiModelProperty(value = "同步编号")
	private String syncCode;

	/**
	 * 分页大小
	 */
	@ApiModelProperty(value = "分页大小")
	private Integer pageSize;

	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	private String remark;
}
