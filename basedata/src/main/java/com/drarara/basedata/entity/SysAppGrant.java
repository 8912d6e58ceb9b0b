/*
 * Maps one row of base_sys_app_grant. Unlike the other entities here, it extends TenantBasicEntity
 * rather than BasicEntity. appIds is a single String column that holds the granted application ids
 * as text, next to a welcome-page path.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 应用授权实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_sys_app_grant")
@ApiModel(value = "SysAppGrant对象", description = "应用授权")
public class SysAppGrant extends TenantBasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 应用id
	 */
		@ApiModelProperty(value = "应用id")
		private String appIds;
	/**
	 * 欢迎页
	 */
		@ApiModelProperty(value = "欢迎页")
		private String welPath;


}
