/*
 * Adds class and student counts to the teacher query view; Lombok's equality also compares every
 * field inherited from that view.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 查询教工vo
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "查询教工vo", description = "查询教工vo")
public class QueryTeacherClassVO extends QueryTeacherVO {
	@ApiModelProperty(value = "班级数")
	private Integer classNum;
	@ApiModelProperty(value = "学生人数")
	private Integer stuNum;
}
