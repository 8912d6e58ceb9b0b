/*
 * Maps one row of BASE_PERSONNEL_SET: a named set of staff or students picked for a category of
 * task such as sign-in. Each field is bound to its upper-case column by an explicit TableField
 * name. Shared columns come from TenantBasicEntity, and Lombok supplies accessors and an equals
 * that includes the inherited fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * selectPersonType and isCycle hold string codes such as "1" and "0". randomRate is a decimal
 * fraction, so 0.25 means a quarter of the candidates rather than 25 whole percent.
 */
@Data
@TableName("BASE_PERSONNEL_SET")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PersonnelSet对象", description = "人员集合信息表")
public class PersonnelSet extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 集合名称
     */
	@ApiModelProperty(value = "集合名称")
		@TableField("SET_NAME")
	private String setName;

    /**
     * 集合类别 - 签到：tutor_signin
     */
	@ApiModelProperty(value = "集合类别 - 签到：tutor_signin")
		@TableField("SET_CATEGORY")
	private String setCategory;

    /**
     * 集合类型 - tea：教工，stu：学生
     */
	@ApiModelProperty(value = "集合类型 - tea：教工，stu：学生")
		@TableField("SET_TYPE")
	private String setType;

    /**
     * 选择签到人员方式：1按组织机构选择，2随机选择
     */
	@ApiModelProperty(value = "选择签到人员方式：1按组织机构选择，2随机选择")
		@TableField("SELECT_PERSON_TYPE")
	private String selectPersonType;

    /**
     * 随机比例(小数形式)
     */
	@ApiModelProperty(value = "随机比例(小数形式)")
		@TableField("RANDOM_RATE")
	private Double randomRate;

    /**
     * 是否循环：1是，0否
     */
	@ApiModelProperty(value = "是否循环：1是，0否")
		@TableField("IS_CYCLE")
	private String isCycle;


}
