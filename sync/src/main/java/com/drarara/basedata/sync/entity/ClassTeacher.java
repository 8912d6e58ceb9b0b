/*
 * Maps one row of base_class_teacher, which links a teacher id to a class id with a type code; the
 * columns shared by entities come from BasicEntity.
 */
package com.drarara.basedata.sync.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 班级老师表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_class_teacher")
@ApiModel(value = "ClassTeacher对象", description = "班级老师表")
public class ClassTeacher extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "老师id")
	private Long teacherId;

	@ApiModelProperty(value = "班级id")
	private Long classId;

	/**
	 * The type is kept as a String, so the codes 16 and 18 in its description are stored and
	 * compared as text, not as numbers.
	 */
	@ApiModelProperty(value = "类型 16:辅导员 18:班主任")
	private String type;

}
