/*
 * Adds no fields to the counselor class-assignment staging entity. The Lombok-generated equals and
 * hash code still compare instances by their inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.ClassTeacherTemp;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 同步辅导员带班临时表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClassTeacherTempVO对象", description = "同步辅导员带班临时表")
public class ClassTeacherTempVO extends ClassTeacherTemp {

	private static final long serialVersionUID = 1L;

}
