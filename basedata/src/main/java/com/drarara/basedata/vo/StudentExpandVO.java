/*
 * Adds a quick-search keyword to the student extension entity; Lombok supplies the accessors, and
 * equals and hashCode also cover the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentExpand;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * StudentExpandVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentExpandVO对象", description = "学生扩展信息表")
public class StudentExpandVO extends StudentExpand {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
