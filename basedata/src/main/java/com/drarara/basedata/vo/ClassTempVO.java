/*
 * Adds nothing to the temporary class entity, so instances carry and compare by the inherited
 * columns only.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.ClassTemp;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 临时班级视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClassTempVO对象", description = "临时班级")
public class ClassTempVO extends ClassTemp {
	private static final long serialVersionUID = 1L;
}
