/*
 * Maps one row of the STUWORK_DISCIPLINE table to a student's disciplinary record: the school
 * year, the punishment name, whether it has been lifted and the owning student's id, on top of the
 * fields inherited from TenantBasicEntity.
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
 * With callSuper = false, the equals and hashCode that Lombok generates compare only the four
 * fields declared here, so two records with different inherited fields but the same values count
 * as equal.
 */
@Data
@TableName("STUWORK_DISCIPLINE")
@ApiModel(value = "StudentDiscipline对象", description = "学生违纪管理")
@EqualsAndHashCode(callSuper = false)
public class StudentDiscipline extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;
	/**
    * 违纪学年
    */
   @ApiModelProperty(value = "违纪学年")
	@TableField(value = "DISCIPLINE_YEAR")
   private String disciplineYear;
	/**
    * 违纪处分
    */
   @ApiModelProperty(value = "处分名称(处分种类)")
	@TableField(value = "PUNISHMENT_NAME")
   private String punishmentName;
	/**
    * 是否解除
    */
   @ApiModelProperty(value = "是否解除(1否 2是)")
	@TableField(value = "IS_TERMINATE")
   private String isTerminate;
	/**
    * 学生id
    */
   @ApiModelProperty(value = "学生id")
	@TableField(value = "STUDENT_ID")
   private Long studentId;
}
