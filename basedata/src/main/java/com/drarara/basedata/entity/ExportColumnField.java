/*
 * Maps one row of STUWORK_EXPORT_COLUMN_FIELD through MyBatis-Plus, linking a user ID to a
 * data-set model and to one field of that model chosen for a custom export. Lombok generates the
 * accessors, and equality includes the inherited tenant entity fields. Each Long ID is written to
 * JSON as a string by Jackson's ToStringSerializer, and nulls go to BaseDataNullJsonSerializer
 * instead.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 自定义导出列字段(使用数据集导出) 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EXPORT_COLUMN_FIELD")
@ApiModel(value = "ExportColumnField对象", description = "自定义导出列字段(使用数据集导出)")
public class ExportColumnField extends TenantBasicEntity {
/**
 * Kept fixed so that serialized instances stay readable across recompiles while this value is
 * unchanged.
 */
private static final long serialVersionUID = 1L;
	/**
	* 用户ID
	*/
		@ApiModelProperty(value = "用户ID")
		@TableField("USER_ID")
		@JsonSerialize(using = ToStringSerializer.class,nullsUsing= BaseDataNullJsonSerializer.class)
		private Long userId;
	/**
	* 数据集模型ID
	*/
		@ApiModelProperty(value = "数据集模型ID")
		@TableField("MODEL_ID")
		@JsonSerialize(using = ToStringSerializer.class,nullsUsing= BaseDataNullJsonSerializer.class)
		private Long modelId;
	/**
	* 数据集模型字段ID
	*/
		@ApiModelProperty(value = "数据集模型字段ID")
		@TableField("MODEL_FIELD_ID")
		@JsonSerialize(using = ToStringSerializer.class,nullsUsing= BaseDataNullJsonSerializer.class)
		private Long modelFieldId;

}
