/*
 * Holds one major's data for syncing: code, full and short names, department code, training level,
 * length of study, category, and education-standard code and name, all as strings.
 */
package com.drarara.basedata.sync.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from the instance fields.
 */
@Data
@ApiModel(value = "DeptView对象", description = "同步机构视图")
public class MajorView {

	/**
	 * Static, so Lombok creates no accessor for it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 专业代码
	 */
	@ApiModelProperty(value = "专业代码")
	private String majorCode;

	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;

	/**
	 * 专业简称
	 */
	@ApiModelProperty(value = "专业简称")
	private String majorShort;

	/**
	 * 院系代码
	 */
	@ApiModelProperty(value = "院系代码")
	private String deptCode;

	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String majorLevel;

	/**
	 * 学制
	 */
	@ApiModelProperty(value = "学制")
	private String majorSystem;

	/**
	 * 专业类别
	 */
	@ApiModelProperty(value = "专业类别")
	private String majorType;

	/**
	 * Education-standard code, paired with educationName.
	 */
	@ApiModelProperty(value = "教标代码")
	private String educationCode;
	/**
	 * 教标名称
	 */
	@ApiModelProperty(value = "教标名称")
	private String educationName;


}
