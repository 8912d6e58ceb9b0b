/*
 * Extends the student registration-settings entity with a quick-search keyword. The keyword is
 * included in equals and hash code along with inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentRegisterSet;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生报到设置视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentRegisterSetVO对象", description = "学生报到设置视图实体类")
public class StudentRegisterSetVO extends StudentRegisterSet {

	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
