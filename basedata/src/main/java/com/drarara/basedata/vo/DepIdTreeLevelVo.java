/*
 * Pairs a department/major/class tree node id with the name of the id column it matches, so
 * callers can pick the column to filter on.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 院系树节点id与其层级字段名（deptId/majorId/classId）
 *
 */
@Data
@ApiModel(value = "DepIdTreeLevelVo对象", description = "院系树节点层级")
public class DepIdTreeLevelVo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Serialized as a JSON string, so long ids keep full precision in JavaScript clients.
	 */
	@ApiModelProperty(value = "树节点id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	@ApiModelProperty(value = "层级字段名（deptId/majorId/classId）")
	private String treeLevel;

}
