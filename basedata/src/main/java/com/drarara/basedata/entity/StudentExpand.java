/*
 * Maps one row of BASE_STUDENT_EXPAND to a MyBatis-Plus entity that holds a student's extra text
 * details, such as discipline catalogue, study and training mode, and remarks. The class extends
 * BasicEntity, and Lombok's equals and hashCode also compare that superclass's fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 学生拓展信息表(StudentExpand)实体类
 *
 */
@Data
@TableName("BASE_STUDENT_EXPAND")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StudentExpand对象", description = "学生扩展信息表")
public class StudentExpand extends BasicEntity {
	
	/**
	 * The fixed serialization version keeps serialized instances readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;

  	@ApiModelProperty(value = "学科目录")
	@TableField(value = "COURSE_CATALOGUE")
    private String courseCatalogue;
     
  	@ApiModelProperty(value = "委培定向单位")
	@TableField(value = "COMMISSIONED_COMPANY")
    private String commissionedCompany;
     
  	@ApiModelProperty(value = "学习形式")
	@TableField(value = "STUDY_MODE")
    private String studyMode;
     
  	@ApiModelProperty(value = "培养方式")
	@TableField(value = "TRAINING_MODE")
    private String trainingMode;
     
  	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
    private String remark;
    /**
     * This field is not a column, so MyBatis-Plus leaves it out of inserts, updates and generated
     * selects. It stays null unless code sets it or a custom query fills it.
     */
    @TableField(exist = false)
    private String studentNo;

    @ApiModelProperty("职业规划方向,数字档案")
    @TableField(value = "WORK_PLAN_DIRECTION")
    private String workPlanDirection;

    @ApiModelProperty("团校培训说明,数字档案")
    @TableField(value = "LEAGUE_SCHOOL_TRAINING")
    private String leagueSchoolTraining;

}
