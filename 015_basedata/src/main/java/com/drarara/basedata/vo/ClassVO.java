/*
 * Class view object that adds display and query fields to the class entity: names for its major,
 * direction, head teacher and counselor, a head-teacher name-or-number search key, a student count
 * and a disabled flag. Lombok's equals and hashCode also compare the inherited entity fields.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClassVO对象", description = "班级")
public class ClassVO extends com.drarara.basedata.entity.Class {
    private static final long serialVersionUID = 1L;


    /**
     * 专业名称
     */
    private String majorName;

    /**
     * 专业方向名称
     */
    private String directionName;

    /**
     * 班主任名称
     */
    private String teacherName;

    /**
     * 辅导员名称
     */
    private String instructorName;


    /**
     * 班主任姓名或工号
     */
    private String teacherNameOrTeacherNoKey;

    /**
     * 班级人数
     */
    private String  classStudentNum;

    /**
     * 停用/启用
     */
    private Boolean disabled;

}
