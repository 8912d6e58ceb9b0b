/*
 * Maps one row of base_sys_app, holding an application's name, code and welcome-page path. No
 * field carries @TableField, so columns follow the MyBatis-Plus default naming, for example
 * appName to app_name.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 应用表实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_sys_app")
@ApiModel(value = "SysApp对象", description = "应用表")
public class SysApp extends BasicEntity implements Serializable {

	/**
	 * Fixed serialization version for this explicitly Serializable type.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 应用名称
	 */
		@ApiModelProperty(value = "应用名称")
		private String appName;
	/**
	 * 应用编码
	 */
		@ApiModelProperty(value = "应用编码")
		private String appCode;
	/**
	 * 欢迎页路径
	 */
		@ApiModelProperty(value = "欢迎页路径")
		private String welPath;


}
