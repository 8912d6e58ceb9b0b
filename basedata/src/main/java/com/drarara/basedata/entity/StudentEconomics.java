/*
 * Maps one row of BASE_STUDENT_ECONOMICS to a student's family economic survey for one school
 * year, linked to the student through studentId and read and written by MyBatis-Plus under the
 * column names in each TableField. Unlike the discipline entity, equals and hashCode include the
 * inherited TenantBasicEntity fields. studentId is written to JSON as a string, which keeps a
 * 64-bit id intact for JavaScript clients whose numbers lose precision above 2^53, and a null id
 * is written by BaseDataNullJsonSerializer instead of as Jackson's default null. The income
 * figures are separate BigDecimal columns, and nothing here derives the per-capita values from
 * familyAnnualIncome and familyPopulation.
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
 * 学生经济信息实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_ECONOMICS")
@ApiModel(value = "StudentEconomics对象", description = "家庭经济情况")
public class StudentEconomics extends TenantBasicEntity {

    /**
     * Fixed version for Java serialization; changing it makes previously serialized instances fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 学生ID
     */
    @ApiModelProperty(value = "学生id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @TableField(value = "STUDENT_ID")

    private Long studentId;

    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    @TableField(value = "SCHOOL_YEAR")
    private String schoolYear;

    /**
     * 家庭类型
     */
    @ApiModelProperty(value = "家庭类型")
    @TableField(value = "FAMILY_TYPE")
    private String familyType;

    /**
     * 家庭人口
     */
    @ApiModelProperty(value = "家庭人口")
    @TableField(value = "FAMILY_POPULATION")
    private Integer familyPopulation;

    /**
     * 劳动力人口
     */
    @ApiModelProperty(value = "劳动力人口")
    @TableField(value = "LABOR_FORCE_POPULATION")
    private Integer laborForcePopulation;

    /**
     * 失业人口
     */
    @ApiModelProperty(value = "失业人口")
    @TableField(value = "UNEMPLOYED_POPULATION")
    private Integer unemployedPopulation;

    /**
     * 赡养人口
     */
    @ApiModelProperty(value = "赡养人口")
    @TableField(value = "SUPPORT_POPULATION")
    private Integer supportPopulation;

    /**
     * 家庭年收入
     */
    @ApiModelProperty(value = "家庭年收入")
    @TableField(value = "FAMILY_ANNUAL_INCOME")
    private BigDecimal familyAnnualIncome;

    /**
     * 人均年收入
     */
    @ApiModelProperty(value = "人均年收入")
    @TableField(value = "PER_CAPITA_ANNUAL_INCOME")
    private BigDecimal perCapitaAnnualIncome;

    /**
     * 人均月收入
     */
    @ApiModelProperty(value = "人均月收入")
    @TableField(value = "PER_CAPITA_MONTHLY_INCOME")
    private BigDecimal perCapitaMonthlyIncome;

    /**
     * 家庭主要收入类型
     */
    @ApiModelProperty(value = "家庭主要收入类型")
    @TableField(value = "FAMILY_INCOME_TYPE")
    private String familyIncomeType;
    /**
     * 本人承诺，以上所填写资料真实，愿意接受学校审查
     */
    @ApiModelProperty(value = "本人承诺，以上所填写资料真实，愿意接受学校审查。")
    @TableField(value = "IS_TRUE")
    private String isTrue;
    /**
     * 家长手机号码
     */
    @ApiModelProperty(value = "家长手机号码")
    @TableField(value = "PARENT_PHONE")
    private String parentPhone;
    /**
     * 家庭大学生人数
     */
    @ApiModelProperty(value = "家有大学生人数")
    @TableField(value = "COLLEGE_STUDENT_NUM")
    private String collegeStudentNum;

    /**
     * Proof of the family type is held in a single string column, and this class does not fix the
     * format of that string.
     */
    @ApiModelProperty(value = "家庭类型证明")
    @TableField(value = "FAMILY_TYPE_ATTACHMENT")
    private String familyTypeAttachment;

    /**
     * These yes/no flags are stored as strings, as is collegeStudentNum, so this class enforces no
     * allowed values or numeric range on them.
     */
    @ApiModelProperty(value = "是否助学贷款")
    @TableField(value = "IS_STUDENT_LOAN")
    private String isStudentLoan;

    @ApiModelProperty(value = "是否精准扶贫")
    @TableField(value = "IS_POVERTY_SUPPORT")
    private String isPovertySupport;
    /**
     * Free-text explanation of the family's finances, with no length or content check in this
     * class.
     */
    @ApiModelProperty("家庭经济情况说明")
    @TableField(value = "DESCRIPTION")
    private String description;


}
