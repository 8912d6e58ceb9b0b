/*
 * Maps one row of data_model, a dataset model tied by id to a datasource and to a business type.
 * Both ids are written to JSON as strings so 64-bit values survive JavaScript number precision.
 * modelType holds its kind code as a String, described as 1 for SQL, 2 for view and 3 for table.
 * modelTable holds a physical table name and sqlContent holds SQL condition text. Lombok's
 * equals/hashCode includes the TenantBasicEntity fields.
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

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 数据集模型 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("data_model")
@ApiModel(value = "Model对象", description = "数据集模型表")
public class Model extends TenantBasicEntity implements Serializable {

	/**
	 * Explicit so Java serialization does not compute a version from the class layout.
	 */
	private static final long serialVersionUID = 1L;

	/**
    * 数据源id
    */
	@ApiModelProperty(value = "数据源id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long datasourceId;
	/**
	 * 业务类型id
	 */
	@ApiModelProperty(value = "业务类型id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long serviceTypeId;
	/**
    * 模型名称
    */
	@ApiModelProperty(value = "模型名称")
	private String modelName;
	/**
    * 模型编号
    */
	@ApiModelProperty(value = "模型编号")
	private String modelCode;
	/**
    * 模型类型 1SQL 2视图 3表
    */
	@ApiModelProperty(value = "模型类型 1SQL 2视图 3表")
	private String modelType;
	/**
    * 物理表名
    */
	@ApiModelProperty(value = "物理表名")
	private String modelTable;
	/**
    * sql内容（条件）
    */
	@ApiModelProperty(value = "sql内容（条件）")
	private String sqlContent;
	/**
    * 备注
    */
	@ApiModelProperty(value = "备注")
	private String remark;

}
