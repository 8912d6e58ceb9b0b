/*
 * Extends the staff honor entity with an honor level name. callSuper makes Lombok's equals and
 * hashCode include the inherited fields, not just this one.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.TeacherHonor;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  教职工荣誉信息视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeacherHonorVO对象", description = "教职工荣誉信息")
public class TeacherHonorVO extends TeacherHonor {
	private static final long serialVersionUID = 1L;

	/**
	 * 荣誉等级
	 */
	@ApiModelProperty(value = "荣誉等级名称")
	private String honorLevelName;

}
