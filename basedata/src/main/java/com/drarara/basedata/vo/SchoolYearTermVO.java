/*
 * Adds to the dictionary item view a flag that marks the current school year or term in option
 * lists.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * SchoolYearTermVO 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "学年学期选项列表vo", description = "学年学期选项列表vo")
public class SchoolYearTermVO extends DictItemVO {

	/**
	 * Defaults to false. Lombok names the accessors isCurrent() and setCurrent(), so Jackson
	 * exposes this as "current".
	 */
	@ApiModelProperty(value = "是否当前学年/学期")
	private boolean isCurrent = false;
}
