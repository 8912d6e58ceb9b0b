/*
 * Describes one row of FORMFLOW_FIELD_REFLECT, tenant-scoped, tying an editable field of an
 * approval flow node to the key used for that field on the stuwork side.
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
 * 流程字段映射表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("FORMFLOW_FIELD_REFLECT")
@ApiModel(value = "FlowReflect对象", description = "流程字段映射")
public class FlowReflect extends TenantBasicEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "流程yyid")
	private String flowYyid;

	@ApiModelProperty(value = "流程名称")
	private String flowName;

	@ApiModelProperty(value = "审核环节id")
	private String nodeId;

	@ApiModelProperty(value = "审核环节名称")
	private String nodeName;

	@ApiModelProperty(value = "流程可编辑字段中文名")
	private String name;

	/**
	 * model holds the field's variable name in the flow form and stuworkKey its mapped name, while
	 * required and isFinalNode are kept as strings rather than booleans.
	 */
	@ApiModelProperty(value = "流程可编辑字段变量名")
	private String model;

	@ApiModelProperty(value = "学工对应流程字段的映射名")
	private String stuworkKey;

	@ApiModelProperty(value = "是否必填")
	private String required;

	@ApiModelProperty(value = "是否为最后节点")
	private String isFinalNode;


}
