/*
 * Holds one person's data for the API: the personnel number, name, department, major, class, grade
 * and post, plus a quick-search keyword. Lombok generates the accessors, and equals/hashCode cover
 * only this class's own fields.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * PersonnelVO对象
 *
 */
@Data
@ApiModel(value = "PersonnelVO对象", description = "人员信息")
@EqualsAndHashCode(callSuper = false)
public class PersonnelVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The quick-search keyword sits alongside the person fields but does not describe the person.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;


	/**
	 * Jackson writes this Long as a JSON string, so ids above 2^53 reach JavaScript clients
	 * without rounding. A null id goes to NumNullJsonSerializer instead of the default null
	 * output.
	 */
	@ApiModelProperty(value = "人员id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long id;


	@ApiModelProperty(value = "学工号")
	private String personnelNo;


	@ApiModelProperty(value = "人员姓名")
	private String personnelName;


	/**
	 * The department, major and class ids are kept as strings, unlike the Long id above.
	 */
	@ApiModelProperty(value = "院系id")
	private String deptId;


	@ApiModelProperty(value = "专业id")
	private String majorId;


	@ApiModelProperty(value = "班级id")
	private String classId;


	@ApiModelProperty(value = "院系名称")
	private String deptName;


	@ApiModelProperty(value = "专业名称")
	private String majorName;


	@ApiModelProperty(value = "年级")
	private String grade;


	@ApiModelProperty(value = "班级名称")
	private String className;


	@ApiModelProperty(value = "职务")
	private String post;

}
