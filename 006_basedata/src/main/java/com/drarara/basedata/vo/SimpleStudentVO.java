/*
 * Extends the simple student entity with display and query fields such as major, class, photo and
 * graduation year. Lombok generates the accessors, and equals and hashCode also compare the
 * inherited entity fields because callSuper is true.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.SimpleStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* @Description: 简易学生表vo
*/
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value="简易学生表", description="简易学生表")
public class SimpleStudentVO extends SimpleStudent {

	@ApiModelProperty(value = "查询字段")
	private String queryKey;
	
	@ApiModelProperty(value = "专业名")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "照片类型")
	private String photoType;

	@ApiModelProperty(value = "照片")
	private String photo;

	@ApiModelProperty(value = "个人电话")
	private String personalTel;

	/**
	 * This field and the next have no Swagger annotation, so the API docs give them no
	 * description.
	 */
	private String createUserName;

	private String updateUserName;

	@ApiModelProperty(value = "毕业年份")
	private String graduationYear;

	/**
	 * Lombok's generated equals and hashCode compare this array by content rather than by
	 * reference.
	 */
	@ApiModelProperty(value = "所属院系数组")
	private String[] deptIdArray;

}
