/*
 * Maps one row of BASE_STUDENT_ECONOMICS, a student's household economic survey for a school year,
 * to a MyBatis-Plus entity. The tenant-scoped base class supplies the id and audit columns, and
 * Lombok generates accessors plus equals and hashCode that also compare those inherited fields.
 * The income values are plain stored fields: nothing here derives the per-capita annual or monthly
 * figures from the household income and population counts. When the entity is written to JSON,
 * studentId goes out as a string, so a 64-bit id such as 1234567890123456789 keeps every digit in
 * JavaScript clients. A null studentId is written by BaseDataNullJsonSerializer instead of
 * Jackson's default null handling.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * StudentEconomics实体类
 *
 */
@Data
@TableName("BASE_STUDENT_ECONOMICS")
@ApiModel(value = "StudentEconomics对象", description = "家庭经济情况")
@EqualsAndHashCode(callSuper = true)
public class StudentEconomics extends TenantBasicEntity {

    /**
     * The version is fixed so that recompiling the class keeps its serialized form compatible;
     * changing it makes Java deserialization reject earlier serialized instances with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 学生id
     */
    @ApiModelProperty(value = "学生id")
 	 @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @TableField("STUDENT_ID")
    private Long studentId;
    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    @TableField("SCHOOL_YEAR")
    private String schoolYear;
    /**
     * 家庭类型
     */
    @ApiModelProperty(value = "家庭类型")
    @TableField("FAMILY_TYPE")
    private String familyType;
    /**
     * 家庭人口
     */
    @ApiModelProperty(value = "家庭人口")
    @TableField("FAMILY_POPULATION")
    private Integer familyPopulation;
    /**
     * 劳动力人口
     */
    @ApiModelProperty(value = "劳动力人口")
    @TableField("LABOR_FORCE_POPULATION")
    private Integer laborForcePopulation;
    /**
     * 失业人口
     */
    @ApiModelProperty(value = "失业人口")
    @TableField("UNEMPLOYED_POPULATION")
    private Integer unemployedPopulation;
    /**
     * 赡养人口
     */
    @ApiModelProperty(value = "赡养人口")
    @TableField("SUPPORT_POPULATION")
    private Integer supportPopulation;
    /**
     * 家庭年收入
     */
    @ApiModelProperty(value = "家庭年收入")
    @TableField("FAMILY_ANNUAL_INCOME")
    private Integer familyAnnualIncome;
    /**
     * 人均年收入
     */
    @ApiModelProperty(value = "人均年收入")
    @TableField("PER_CAPITA_ANNUAL_INCOME")
    private BigDecimal perCapitaAnnualIncome;
    /**
     * 人均月收入
     */
    @ApiModelProperty(value = "人均月收入")
    @TableField("PER_CAPITA_MONTHLY_INCOME")
    private BigDecimal perCapitaMonthlyIncome;
    /**
     * 家庭主要收入类型
     */
    @ApiModelProperty(value = "家庭主要收入类型")
    @TableField("FAMILY_INCOME_TYPE")
    private String familyIncomeType;
    /**
     * 本人承诺，以上所填写资料真实，愿意接受学校审查。
     */
    @ApiModelProperty(value = "本人承诺，以上所填写资料真实，愿意接受学校审查。")
    @TableField("IS_TRUE")
    private String isTrue;


}
