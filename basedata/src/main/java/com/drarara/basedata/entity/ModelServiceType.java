/*
 * Maps base_model_service_type, a tenant-scoped model category that can sit under another category
 * through parentId, so the categories form a tree.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 模型分类 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_model_service_type")
@ApiModel(value = "ModelServiceType对象", description = "模型分类")
public class ModelServiceType extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Id of the parent category in this same table, written to JSON as a string.
	 */
	@ApiModelProperty(value = "父级分类id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;

	/**
	 * MyBatis-Plus derives the column from this exact field name, so renaming the field changes
	 * both the mapped column and the JSON key.
	 */
	@ApiModelProperty(value = "分类编码")
	private String servcieCode;

	@ApiModelProperty(value = "分类名称")
	private String serviceName;

	@ApiModelProperty(value = "排序")
	private Integer sort;

}
