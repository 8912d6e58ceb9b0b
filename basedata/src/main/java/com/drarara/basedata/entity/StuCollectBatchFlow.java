/*
 * Maps one approval step of a collection batch to BASE_STU_COLLECT_BATCH_FLOW, beside the
 * TenantBasicEntity columns. It holds the batch id, node name, approving role id, sort order and
 * an enable flag. batchId and approveRole are written to JSON as strings, but sort stays a JSON
 * number here, unlike sort in the batch field entity. isEnable is a String, not a boolean.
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
 * StuCollectBatchFlow实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STU_COLLECT_BATCH_FLOW")
@ApiModel(value = "StuCollectBatchFlow对象", description = "学生信息采集审理流程")
public class StuCollectBatchFlow extends TenantBasicEntity {

	/**
	 * Fixed serialization id; keep it unchanged across compatible field additions so stored
	 * instances still deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 批次id
	*/
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("BATCH_ID")
	private Long batchId;

	/**
	* 审批节点
	*/
	@ApiModelProperty(value = "审批节点")
	@TableField("APPROVE_NODE")
	private String approveNode;

	/**
	* 审批角色
	*/
	@ApiModelProperty(value = "审批角色")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("APPROVE_ROLE")
	private Long approveRole;

	/**
	* 排序
	*/
	@ApiModelProperty(value = "排序")
	@TableField("SORT")
	private Integer sort;

	/**
	* 是否启用
	*/
	@ApiModelProperty(value = "是否启用")
	@TableField("IS_ENABLE")
	private String isEnable;

}
