/*
 * Reuses StudentSubinfo as an API view that adds no fields; the generated equality also calls the
 * parent's equals and hashCode.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentSubinfo;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生附属信息视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentSubinfoVO对象", description = "学生附属信息")
public class StudentSubinfoVO extends StudentSubinfo {
	/**
	 * Fixed so serialized forms stay compatible.
	 */
	private static final long serialVersionUID = 1L;
}
