/*
 * Records one teacher's membership in a personnel set as a row of BASE_PERSONNEL_SET_TEACHER,
 * along with an execute flag and time. It does not extend a base entity, so it declares its own
 * id. Every Long id is written to JSON as a string, and a null id goes through
 * NumNullJsonSerializer.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 教工集合关系表 实体类
 *
 */
@Data
@TableName("BASE_PERSONNEL_SET_TEACHER")
@ApiModel(value = "PersonnelSetTeacher对象", description = "教工集合关系表")
public class PersonnelSetTeacher implements Serializable {

    /**
     * Version id for Java serialization, needed because this class implements Serializable
     * directly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键id
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "主键id")
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private Long id;
    /**
     * 集合ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "集合ID")
    @TableField("SET_ID")
    private Long setId;

    /**
     * 教工ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "教工ID")
    @TableField("TEACHER_ID")
    private Long teacherId;
    /**
     * 是否执行
     */
    @ApiModelProperty(value = "是否执行")
    @TableField("IS_EXECUTE")
    private String isExecute;
    /**
     * DateTimeFormat governs how Spring binds request parameters, and JsonFormat governs how
     * Jackson reads and writes JSON. Giving both the same pattern means either channel accepts and
     * produces the same text, such as "yyyy-MM-dd HH:mm:ss". JsonFormat sets no timezone here, so
     * it is left to the mapper's configuration.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    /**
     * 执行时间
     */
    @ApiModelProperty(value = "执行时间")
    @TableField("EXECUTE_TIME")
    private Date executeTime;



}
