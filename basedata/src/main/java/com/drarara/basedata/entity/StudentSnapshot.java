/*
 * Maps table BASE_STUDENT_SNAPSHOT, a per-school-year copy of a student's placement: the
 * BASE_STUDENT id and student number plus department, major and class ids and the grade. These are
 * stored as plain values, and nothing in this mapping ties them to the source rows. Grade is a
 * Long while schoolYear is a String, and tenantId is mapped as its own TENANT_ID column here.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * StudentSnapshot 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_SNAPSHOT")
@ApiModel(value = "StudentSnapshot对象", description = "学生信息快照表")
public class StudentSnapshot extends BasicEntity  {
    /**
     * Kept at 1L so serialized snapshots stay readable after the class changes; altering it breaks
     * deserializing older data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * BASE_STUDENT的ID
     */
    @ApiModelProperty(value = "BASE_STUDENT的ID")
    @TableField("STUDENT_ID")
    private Long studentId;
    /**
     * 学号
     */
    @ApiModelProperty(value = "学号")
    @TableField("STUDENT_NO")
    private String studentNo;
    /**
     * 院系ID
     */
    @ApiModelProperty(value = "院系ID")
    @TableField("DEPT_ID")
    private Long deptId;
    /**
     * 专业ID
     */
    @ApiModelProperty(value = "专业ID")
    @TableField("MAJOR_ID")
    private Long majorId;
    /**
     * 班级ID
     */
    @ApiModelProperty(value = "班级ID")
    @TableField("CLASS_ID")
    private Long classId;
    /**
     * 年级
     */
    @ApiModelProperty(value = "年级")
    @TableField("GRADE")
    private Long grade;
    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    @TableField("SCHOOL_YEAR")
    private String schoolYear;
    /**
     * TENANT_ID
     */
    @ApiModelProperty(value = "TENANT_ID")
    @TableField("TENANT_ID")
    private String tenantId;


}
