/*
 * View type for staff photos with no fields beyond TeacherPhoto, so its generated equals and
 * hashCode compare the inherited fields.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.TeacherPhoto;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 教职工照片视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeacherPhotoVO对象", description = "教职工照片")
public class TeacherPhotoVO extends TeacherPhoto {
	private static final long serialVersionUID = 1L;

}
