/*
 * Maps one row of BASE_STUDENT_REGISTER_PAY, holding the fee a student owes for a school year and
 * term and a paid flag kept as a string. The amount is a BigDecimal, so it avoids floating-point
 * rounding. As in the delay entity, studentId is written to JSON as a string, with nulls handled
 * by BaseDataNullJsonSerializer.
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
 * 学籍注册缴费管理
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_REGISTER_PAY")
@ApiModel(value = "StudentRegisterPay对象", description = "学籍注册缴费管理")
public class StudentRegisterPay extends TenantBasicEntity {

	/**
	 * Kept at 1L, so stored serialized forms stay readable after fields are added.
	 */
	private static final long serialVersionUID = 1L;

   /**
     * 学生id
     */
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
    private String schoolYear;
	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	@TableField("SCHOOL_TERM")
    private String schoolTerm;
	/**
	 * 应缴费金额
	 */
	@ApiModelProperty(value = "应缴费金额")
	@TableField("AMOUNT_PAYABLE")
    private BigDecimal amountPayable;
	/**
	 * 是否完成缴费
	 */
	@ApiModelProperty(value = "是否完成缴费")
	@TableField("IS_PAY")
    private String isPay;
}
