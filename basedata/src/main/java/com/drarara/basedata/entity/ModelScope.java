/*
 * Links a menu to a data model as one row of data_model_scope, which the table name marks as data
 * permission. Both ids are written to JSON as strings, so large Long values keep full precision in
 * JavaScript clients.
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
import org.springblade.core.mp.basic.BasicEntity;

/**
 * 数据集数据权限表实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("data_model_scope")
@ApiModel(value = "ModelScope对象", description = "数据集数据权限表")
public class ModelScope extends BasicEntity implements Serializable {

	/**
	 * Fixed serialization version id; the inherited base entity fields count in equals and
	 * hashCode.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 菜单id
	*/
		@ApiModelProperty(value = "菜单id")
		@JsonSerialize(using= ToStringSerializer.class)
		private Long menuId;
	/**
	* 模型id
	*/
		@ApiModelProperty(value = "模型id")
		@JsonSerialize(using= ToStringSerializer.class)
		private Long modelId;


}
