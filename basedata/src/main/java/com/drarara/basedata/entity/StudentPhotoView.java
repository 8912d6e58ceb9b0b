/*
 * Carries a student's ID and number together with the photo as raw bytes. Lombok @Data supplies
 * the accessors, equals and hashCode, and the class has no table mapping.
 */
package com.drarara.basedata.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 基础数据 - 学生照片视图对象
 * @ClassName StudentPhotoView
 */
@Data
@ApiModel(value = "StudentPhotoView对象", description = "学生照片视图")
public class StudentPhotoView  {

	private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "学生ID")
    private Long studentId;
    @ApiModelProperty(value = "学号")
    private String studentNo;
    @ApiModelProperty(value = "照片")
    private byte[] photo;


}
