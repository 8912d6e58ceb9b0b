/*
 * Extends the family member entity with readable names for relationship, political status, ID type
 * and health, so responses can show them alongside the entity's own fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentFamily;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * StudentFamilyVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentFamilyVO对象", description = "学生家庭信息表")
public class StudentFamilyVO extends StudentFamily {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "关系名称")
	private String relationshipName;

	@ApiModelProperty(value = "政治面貌名称")
	private String politicsStatusName;

	@ApiModelProperty(value = "证件类型名称")
	private String idTypeName;

	@ApiModelProperty(value = "健康情况名称")
	private String healthName;

	/**
	 * Descriptive text for the guardian status, not its raw value.
	 */
	@ApiModelProperty(value = "是否监护人描述")
	private String isGuardianName;

}
