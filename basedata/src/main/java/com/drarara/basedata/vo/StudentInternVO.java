/*
 * Widens the internship entity with student, department, major, class, school year and term
 * display fields plus a quick-search keyword, so one object can carry a joined row to the client.
 * Lombok generates the accessors, and equality also covers the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.entity.StudentIntern;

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
@ApiModel(value = "StudentInternVO对象", description = "学生实习信息")
public class StudentInternVO extends StudentIntern {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询")
	private String queryKey;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "学生联系电话")
	private String phone;
	/**
	 * Each of the three id fields is written to JSON as a string, which keeps 64-bit values exact
	 * for JavaScript clients; a null id is still written as null.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long deptId;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long majorId;
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long classId;
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	@ApiModelProperty(value = "班级名称")
	private String className;
	@ApiModelProperty(value = "实习学年名称")
	private String schoolYearName;
	@ApiModelProperty(value = "实习学期名称")
	private String schoolTermName;
}
