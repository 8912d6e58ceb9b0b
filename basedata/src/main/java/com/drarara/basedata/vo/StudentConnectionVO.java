/*
 * Adds nothing to the student home-contact entity, so instances compare by inherited fields only.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentConnection;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生家联系信息视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentConnectionVO对象", description = "学生家联系信息")
public class StudentConnectionVO extends StudentConnection {
	private static final long serialVersionUID = 1L;
}
