/*
 * Adds a project level name to the staff research project entity. Lombok generates its accessors
 * and an equals that first delegates to the entity's own equals.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.TeacherScientific;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  教职工科研项目视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeacherScientificVO对象", description = "教职工科研项目")
public class TeacherScientificVO extends TeacherScientific {
	private static final long serialVersionUID = 1L;

	/**
	 * 项目(课题)级别
	 */
	@ApiModelProperty(value = "项目级别名称")
	private String projectLevelName;
}
