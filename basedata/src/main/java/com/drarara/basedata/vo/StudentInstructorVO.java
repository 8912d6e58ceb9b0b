/*
 * Extends the student–instructor link entity with a free-text quick-search key, with Lombok
 * generating accessors and equality that also covers the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentInstructor;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentInstructorVO对象", description = "学生导师关联表")
public class StudentInstructorVO extends StudentInstructor {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
