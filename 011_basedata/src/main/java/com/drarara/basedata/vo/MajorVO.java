/*
 * View object for a major that adds a search key, a department name, a training-level name and a
 * disabled flag to the Major entity. Lombok's equals and hashCode also compare the inherited
 * fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Major;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 专业表 视图对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MajorVO对象", description = "专业")
public class MajorVO extends Major {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey ;

	@ApiModelProperty("学院名称")
	private String deptName;

	@ApiModelProperty("培养层次名")
	private String majorLevelName;

	private Boolean disabled;

}
