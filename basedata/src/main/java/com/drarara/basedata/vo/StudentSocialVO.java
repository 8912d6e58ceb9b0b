/*
 * Adds a quick-search keyword to the student social-relation entity for query requests; Lombok
 * builds the accessors, and equality includes the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentSocial;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentSocialVO对象", description = "学生社会关系表")
public class StudentSocialVO extends StudentSocial {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
