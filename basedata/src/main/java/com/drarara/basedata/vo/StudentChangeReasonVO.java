/*
 * Extends the student-status change-reason entity with a quick-search keyword, the change
 * category's dictionary code and name, and the change type's id and code. Equality covers all of
 * these plus the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentChangeReason;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学籍异动原因表VO实体类
 */
@Data
@ApiModel(value = "StudentChangeReasonVO对象", description = "学籍异动原因表")
@EqualsAndHashCode(callSuper = true)
public class StudentChangeReasonVO extends StudentChangeReason {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 学籍异动类别字典code
	 */
	@ApiModelProperty(value = "学籍异动类别字典Code")
	private String code;

	/**
	 * 学籍异动类别字典名称
	 */
	@ApiModelProperty(value = "学籍异动类别字典名称")
	private String dictValue;

	/**
	 * 异动类型ID
	 */
	@ApiModelProperty(value = "异动类型ID")
	private Long changeTypeId;

	/**
	 * 异动类型代码
	 */
	@ApiModelProperty(value = "异动类型代码")
	private String changeType;

}
