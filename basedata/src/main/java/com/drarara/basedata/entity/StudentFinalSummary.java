/*
 * Maps BASE_STU_FINAL_SUMMARY rows to a MyBatis-Plus entity. Each row pairs a student's
 * end-of-term self summary with a tutor's appraisal for one school year and term, and each part
 * carries its own date. The class extends TenantBasicEntity, and Lombok's equals and hashCode
 * include that superclass's fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

@EqualsAndHashCode(callSuper = true)
@Data
@TableName("BASE_STU_FINAL_SUMMARY")
@ApiModel(value = "StudentFinalSummary对象", description = "学生期末总结")
public class StudentFinalSummary extends TenantBasicEntity {
    private static final long serialVersionUID = 1L;

    /**
     * The id is written to JSON as a string, so ids above 2^53 keep their exact digits in
     * JavaScript clients. A null id is written by BaseDataNullJsonSerializer instead.
     */
    @ApiModelProperty("学生ID")
    @TableField(value = "STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;

    /**
     * The tutor id is serialized the same way as studentId: as a string, with nulls handled by
     * BaseDataNullJsonSerializer.
     */
    @ApiModelProperty("辅导员ID")
    @TableField(value = "TUTOR_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long tutorId;

    @ApiModelProperty("学生自我总结")
    @TableField(value = "SELF_SUMMARY")
    private String selfSummary;

    @ApiModelProperty("辅导员评价")
    @TableField(value = "TUTOR_APPRAISE")
    private String tutorAppraise;

    @ApiModelProperty("学年")
    @TableField(value = "SCHOOL_YEAR")
    private String schoolYear;

    @ApiModelProperty("学期")
    @TableField(value = "SCHOOL_TERM")
    private String schoolTerm;

    /**
     * DateTimeFormat parses yyyy-MM-dd from request parameters, and JsonFormat applies the same
     * pattern to JSON bodies. Any time of day is dropped on output, and Jackson formats in its
     * default time zone unless that is configured.
     */
    @ApiModelProperty("自我总结日期")
    @TableField(value = "SELF_DATE")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date selfDate;

    @ApiModelProperty("评价日期")
    @TableField(value = "APPRAISE_DATE")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date appraiseDate;
}
