/*
 * Describes one column of a data model as a row of data_model_field, tied to its model by modelId.
 * It holds the physical column name and type, a comment, a reference type and content, and
 * validation, display, privacy, export and decode settings. Without TableField, each property maps
 * by MyBatis-Plus's default underscore naming, so jdbcName reads column jdbc_name. Every Integer
 * flag and number is written to JSON as text through ToStringSerializer, so isRequired 1 becomes
 * "1". A null goes through BaseDataNullJsonSerializer instead of being written as null.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

/**
 * 数据集字段配置表实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("data_model_field")
@ApiModel(value = "ModelField对象", description = "数据集字段配置表")
public class ModelField extends BasicEntity implements Serializable {

	/**
	 * Fixed serialization version id; equality also covers the base entity's fields because of
	 * callSuper.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 模型id
	*/
		@ApiModelProperty(value = "模型id")
		private Long modelId;
	/**
	* 物理列名
	*/
		@ApiModelProperty(value = "物理列名")
		private String jdbcName;
	/**
	* 物理类型
	*/
		@ApiModelProperty(value = "物理类型")
		private String jdbcType;
	/**
	* 注释说明
	*/
		@ApiModelProperty(value = "注释说明")
		private String fieldComment;
	/**
	* 字段类型
	*/
		@ApiModelProperty(value = "字段类型")
		private String fieldType;
	/**
	* 引用类型
	*/
		@ApiModelProperty(value = "引用类型")
		private String refType;
	/**
	* 引用内容
	*/
		@ApiModelProperty(value = "引用内容")
		private String refContent;
	/**
	* 是否必填
	*/
		@ApiModelProperty(value = "是否必填")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Integer isRequired;
	/**
	* 是否显示
	*/
		@ApiModelProperty(value = "是否显示")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Integer isShow;
	/**
	* 是否脱敏
	*/
		@ApiModelProperty(value = "是否脱敏")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Integer isPrivacy;
	/**
	*  是否唯一
	*/
		@ApiModelProperty(value = " 是否唯一")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Integer isUnique;
	/**
	* 验证类型
	*/
		@ApiModelProperty(value = "验证类型")
		private String validateType;
	/**
	* 排序
	*/
		@ApiModelProperty(value = "排序")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Integer sort;
	/**
	* 最大长度
	*/
		@ApiModelProperty(value = "最大长度")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Integer maxLength;
	/**
	* 是否导出
	*/
		@ApiModelProperty(value = "是否导出")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Integer isExport;
	/**
	* 是否解密
	*/
		@ApiModelProperty(value = "是否解密")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Integer isDecode;


}
