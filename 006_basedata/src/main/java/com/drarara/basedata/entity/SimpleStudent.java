/*
 * Maps a student row of the BASE_STUDENT table for MyBatis-Plus, adding department, major, grade
 * and class keys to the basic student fields, with tenant fields inherited from TenantBasicEntity.
 * Lombok generates the accessors, and equals and hashCode include the superclass fields. The
 * Jackson annotations control how the keys and dates look in JSON. The class carries
 * SecureClassFlag, and idCard is its one field marked with SecureFieldFlag.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 扩展的学生实体，增加了班级，专业外键
 */
@Data
@TableName("BASE_STUDENT")
@SecureClassFlag
@EqualsAndHashCode(callSuper = true)
public class SimpleStudent extends TenantBasicEntity {
    @ApiModelProperty(value = "学号")
    private String studentNo;

    @ApiModelProperty(value = "姓名")
    private String studentName;

    @ApiModelProperty(value = "性别")
    private String sex;

    /**
     * Each Long key is written to JSON as a string, so an id above 2^53 keeps all its digits in a
     * JavaScript client. A null value goes to BaseDataNullJsonSerializer instead of the plain JSON
     * null.
     */
    @ApiModelProperty(value = "院系 id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long deptId;

    @ApiModelProperty(value = "专业id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long majorId;

    /**
     * Grade is an Integer but is written to JSON as a string too, so 2021 comes out as "2021".
     */
    @ApiModelProperty(value = "年级")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Integer grade;

    @ApiModelProperty(value = "班级id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long classId;

    @ApiModelProperty(value = "证件类型")
    private String idType;

    @ApiModelProperty(value = "证件号")
    @SecureFieldFlag
    private String idCard;

    @ApiModelProperty(value = "民族")
    private String nation;


    /**
     * DateTimeFormat parses request parameters and JsonFormat handles JSON bodies, both with
     * yyyy-MM-dd, so only the date part is read or written.
     */
    @ApiModelProperty(value = "预毕业日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date expectedGraduationDate;

    @ApiModelProperty(value = "培养层次")
    private String trainingLevel;

    @ApiModelProperty(value = "学制")
    private String educationalSystem;

    @ApiModelProperty(value = "入学日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date enrollmentDate;

}
