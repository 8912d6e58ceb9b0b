/*
 * Tenant-scoped entity for base_student_innovation that links a record to a student through
 * studentId. callSuper equality makes the inherited TenantBasicEntity fields part of equals and
 * hashCode.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

@EqualsAndHashCode(callSuper = true)
@Data
@TableName("base_student_innovation")
@ApiModel(value = "StudentInnovation对象", description = "学生创新能力")
public class StudentInnovation extends TenantBasicEntity {
    private static final long serialVersionUID = 1L;

    /**
     * The column name is fixed to STUDENT_ID. In JSON the id is written as a string, so large Long
     * values keep every digit in JavaScript clients, and a null is written by
     * BaseDataNullJsonSerializer instead of the default.
     */
    @ApiModelProperty("学生ID")
    @TableField(value = "STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;
}
