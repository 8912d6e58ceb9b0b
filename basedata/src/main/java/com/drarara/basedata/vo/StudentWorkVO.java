/*
 * View type for student work history: it declares no fields of its own, so it carries
 * StudentWork's fields, and equality compares them.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentWork;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生工作经历 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentWorkVO对象", description = "学生工作经历")
public class StudentWorkVO extends StudentWork {
	private static final long serialVersionUID = 1L;

}
