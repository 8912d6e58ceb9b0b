/*
 * Carries one row read from a student photo view: student id, student number and the photo as raw
 * bytes, with no table mapping.
 */
package com.drarara.basedata.sync.entity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 学生照片视图
 */
@Data
@ApiModel(value = "StudentPhotoView对象", description = "学生照片视图")
public class StudentPhotoView {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "学生ID")
    private Long studentId;

    @ApiModelProperty(value = "学号")
    private String studentNo;

    @ApiModelProperty(value = "照片")
    private byte[] photo;
}
