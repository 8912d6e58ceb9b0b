/*
 * Adds no fields to the student innovation entity. The generated equals and hash code still use
 * the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentInnovation;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生创新能力视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "StudentInnovationVO对象", description = "学生创新能力")
public class StudentInnovationVO extends StudentInnovation {
	private static final long serialVersionUID = 1L;

}
