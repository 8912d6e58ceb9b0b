/*
 * Maps one row of STUWORK_EXPORT_FIELD_LOG, which records the field-ID sets of a data-set model
 * before and after a change to its custom export fields. Each ID set is held as one plain string,
 * so it is stored and serialized as given. Only modelId is written to JSON as a string, with a
 * custom serializer for nulls.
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

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 自定义导出字段操作日志 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EXPORT_FIELD_LOG")
@ApiModel(value = "ExportFieldLog对象", description = "自定义导出字段操作日志")
public class ExportFieldLog extends BasicEntity {
/**
 * Kept fixed to preserve serialization compatibility.
 */
private static final long serialVersionUID = 1L;
	/**
	* 原导出字段id集合
	*/
		@ApiModelProperty(value = "原导出字段id集合")
		@TableField("OLD_MODEL_FIELD_IDS")
		private String oldModelFieldIds;
	/**
	* 新导出字段id集合
	*/
		@ApiModelProperty(value = "新导出字段id集合")
		@TableField("NEW_MODEL_FIELD_IDS")
		private String newModelFieldIds;
	/**
	* 数据集模型ID
	*/
		@ApiModelProperty(value = "数据集模型ID")
		@TableField("MODEL_ID")
		@JsonSerialize(using = ToStringSerializer.class,nullsUsing= BaseDataNullJsonSerializer.class)
		private Long modelId;

}
