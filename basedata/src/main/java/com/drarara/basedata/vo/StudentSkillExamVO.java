/*
 * Adds a readable skill-exam type name to the student skill exam entity; equals/hashCode also
 * cover the parent's fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentSkillExam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生技能考试视图实体类
 *
  */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "StudentSkillExamVO对象", description = "学生技能考试")
public class StudentSkillExamVO extends StudentSkillExam {
	/**
	 * A fixed serialization id that does not depend on the class shape.
	 */
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "技能考试类型")
	private String skillTypeName;

}
