/*
 * Extends the department location entity with a quick-search keyword and the department's name,
 * code and category for display.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.DeptLocation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 院系位置表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DeptLocationVO对象", description = "院系位置")
public class DeptLocationVO extends DeptLocation {
	/**
	 * Equality and hashing first consult the entity's own equals, so two views match only if their
	 * inherited location fields also match.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学院")
	private String deptName ;

	@ApiModelProperty(value = "学院编码")
	private String deptCode ;

	@ApiModelProperty(value = "机构类别")
	private String classes ;

}
