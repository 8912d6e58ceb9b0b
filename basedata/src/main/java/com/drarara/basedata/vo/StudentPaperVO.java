/*
 * Adds nothing to the student thesis entity, so instances carry and compare by inherited fields
 * only.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentPaper;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生毕业论文信息表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentPaperVO对象", description = "学生毕业论文信息表")
public class StudentPaperVO extends StudentPaper {
	private static final long serialVersionUID = 1L;

}
