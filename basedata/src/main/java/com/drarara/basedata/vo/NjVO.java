/*
 * Grade option pairing a display name with its numeric grade value and the owning major's id. The
 * id is written to JSON as a string.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.Serializable;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 年级选项
 */
@Data
@ApiModel(value = "NjVO对象", description = "年级选项")
public class NjVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "年级名称")
	private String name;

	@ApiModelProperty(value = "年级")
	private Integer value;

	/**
	 * String serialization keeps the Long exact in JavaScript clients.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@ApiModelProperty(value = "专业id")
	private Long majorId;
}
