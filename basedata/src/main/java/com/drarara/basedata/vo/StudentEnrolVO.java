/*
 * Adds nothing to the student enrollment entity, so instances carry and compare by inherited
 * fields only.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentEnrol;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生入学信息表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentEnrolVO对象", description = "学生入学信息表")
public class StudentEnrolVO extends StudentEnrol {
	private static final long serialVersionUID = 1L;

}
