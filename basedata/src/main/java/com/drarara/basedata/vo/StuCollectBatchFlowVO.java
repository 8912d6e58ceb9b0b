/*
 * Extends the collection-batch approval-flow entity with a keyword, a collection record id and a
 * current-step flag.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 采集批次审批流程 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuCollectBatchFlowVO对象", description = "采集批次审批流程")
public class StuCollectBatchFlowVO extends StuCollectBatchFlow {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "关键字")
	private String queryKey;

	/**
	 * Written as a JSON string so the Long stays exact in JavaScript.
	 */
	@ApiModelProperty(value = "采集记录id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long collectId;

	/**
	 * String flag: only "1" is described as the current step.
	 */
	@ApiModelProperty(value = "是否当前审批节点 1是")
	private String isCurrent;

}
