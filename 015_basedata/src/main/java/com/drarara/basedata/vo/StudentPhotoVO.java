/*
 * Extends the student photo entity with view-only fields: a teacher key, a photo string, and
 * department, major, grade and class filters. Lombok generates the accessors, and equality also
 * compares the inherited entity fields.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.StudentPhoto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentPhotoVO对象", description = "学生照片表")
public class StudentPhotoVO extends StudentPhoto {
	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string so 64-bit keys keep every digit in JavaScript clients; a null
	 * goes to BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "教师主键")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long teacherId;
	/**
	 * Each of the four filters exists both as a String here and as a List<Long> below; nothing in
	 * this class converts one form into the other.
	 */
	@ApiModelProperty(value = "学院集合")
	private String deptIds;
	@ApiModelProperty(value = "专业集合")
	private String majorIds;
	@ApiModelProperty(value = "年级集合")
	private String grades;
	@ApiModelProperty(value = "班级集合")
	private String classIds;
	@ApiModelProperty(value = "照片")
	private String photo;
	@ApiModelProperty(value = "学院")
	private List<Long> deptList;
	@ApiModelProperty(value = "专业")
	private List<Long> majorList;
	@ApiModelProperty(value = "年级")
	private List<Long> gradeList;
	@ApiModelProperty(value = "班级")
	private List<Long> classList;
}
