/*
 * Request body for saving or updating students in bulk. It pairs a list of StudentDTO records with
 * the BladeUser who performs the operation, and both travel together in one serializable object.
 */
package com.drarara.basedata.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.springblade.core.secure.BladeUser;

/**
 * 批量保存/修改学生的请求体：学生列表与操作人
 */
@Data
@ApiModel(value = "StudentDTOBatch对象", description = "批量学生数据")
public class StudentDTOBatch implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学生列表")
	private List<StudentDTO> studentDTOList;

	@ApiModelProperty(value = "操作人")
	private BladeUser user;
}
