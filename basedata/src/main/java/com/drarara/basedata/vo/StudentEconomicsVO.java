/*
 * Carries a student's household economics record together with its detail rows, so the parent and
 * its children travel as one object; equality includes the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentEconomicsDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * StudentEconomicsVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentEconomicsVO对象", description = "学生家庭经济情况")
public class StudentEconomicsVO extends StudentEconomics {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds plain detail entities rather than StudentEconomicsDetailVO, so rows carry no query
	 * keyword.
	 */
	@ApiModelProperty(value = "家庭经济情况明细")
	private List<StudentEconomicsDetail> studentEconomicsDetailList;

}
