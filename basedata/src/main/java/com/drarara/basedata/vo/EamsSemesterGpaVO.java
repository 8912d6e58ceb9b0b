/*
 * Carries one student's semester results from the academic administration system. These cover
 * identity, school year and semester, credits earned, failed count, semester GPA, class and rank
 * within it, overall GPA, a sort value and required-course totals. It holds no logic, and Lombok
 * generates accessors, equals, hashCode and toString over every field. Each numeric field has a
 * pair of Jackson serializers, so its JSON form differs from its Java type.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * ToStringSerializer writes a non-null number as its toString text inside quotes, so a semesterGpa
 * of 3.0 becomes "3.0" and a rank of 5 becomes "5" rather than bare JSON numbers. Null values go
 * to NumNullJsonSerializer instead, and clients must read these fields as strings.
 */
@Data
@ApiModel(value = "教务系统学期成绩", description = "教务系统学期成绩")
public class EamsSemesterGpaVO implements Serializable {
    /**
     * 学号
     */
    @ApiModelProperty(value = "学号")
    private String stuCode;
    /**
     * 姓名
     */
    @ApiModelProperty(value = "姓名")
    private String stuName;
    /**
     * 学年
     */
    @ApiModelProperty(value="学年")
    private String schoolYear;
    /**
     * 学期
     */
    @ApiModelProperty(value="学期")
    private String semester;
    /**
     * 学期获得学分
     */
    @ApiModelProperty(value="学期获得学分")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Double semesterCreditGet;
    /**
     * 学期不及格数
     */
    @ApiModelProperty(value="学期不及格数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer semesterFailedCount;
    /**
     * 学期GPA
     */
    @ApiModelProperty(value="学期GPA")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Double semesterGpa;
    /**
     * 班级代码
     */
    @ApiModelProperty(value="班级代码")
    private String classCode;
    /**
     * 班级名称
     */
    @ApiModelProperty(value="班级名称")
    private String className;
    /**
     * 班级学期排名
     */
    @ApiModelProperty(value="班级学期排名")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer semesterGpaRank;
    /**
     * 总GPA
     */
    @ApiModelProperty(value="总GPA")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Double gpa;
    /**
     * 排序
     */
    @ApiModelProperty(value="排序")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer sort;
    /**
     * 必修课总数
     */
    @ApiModelProperty(value="必修课总数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer requiredCourseCount;
    /**
     * 必修课通过数
     */
    @ApiModelProperty(value="必修课通过数")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer requiredCoursePassedCount;

}
