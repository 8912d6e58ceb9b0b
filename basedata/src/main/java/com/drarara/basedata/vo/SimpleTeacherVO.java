/*
 * Extends the simple teacher entity with a query keyword, a department id array, a photo and
 * creator and updater names. Lombok builds the accessors and equality that includes the parent's
 * fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.SimpleTeacher;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description: 简易教师表vo
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "简易教师表", description = "简易教师表")
public class SimpleTeacherVO extends SimpleTeacher {

	@ApiModelProperty(value = "查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "所属单位数组")
	private String[] deptIdArray;

	@ApiModelProperty(value = "照片")
	private String photo;

	/**
	 * This name and the updater name have no Swagger description.
	 */
	private String createUserName;

	private String updateUserName;

}
