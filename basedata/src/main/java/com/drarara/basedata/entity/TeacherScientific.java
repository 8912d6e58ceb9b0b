/*
 * Maps one row of base_teacher_scientific to a MyBatis-Plus entity for a teacher's research
 * project: teacher id, project number and name, funds actually received, project level, date
 * range, the teacher's own rank on the project, approving department, attachment text and remark.
 * Funds are a Double, while the date range and rank are plain strings that nothing here parses or
 * checks. Equality and hashing include the inherited BasicEntity fields.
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
 * 教职工科研项目 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_teacher_scientific")
@ApiModel(value = "TeacherScientific对象", description = "教职工科研项目")
public class TeacherScientific extends BasicEntity {

	/**
	 * Fixed serialization version; a different value makes earlier serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 教工id
	*/
		@ApiModelProperty(value = "教工id")
		@TableField(value = "teacher_id")
		private Long teacherId;
	/**
	* 项目编号
	*/
		@ApiModelProperty(value = "项目编号")
		@TableField(value = "project_no")
		private String projectNo;
	/**
	* 项目名称
	*/
		@ApiModelProperty(value = "项目名称")
		@TableField(value = "project_name")
		private String projectName;

	/**
	* 实到经费
	*/
		@ApiModelProperty(value = "实到经费")
		@TableField(value = "actual_fund")
		private Double actualFund;
	/**
	* 项目级别
	*/
		@ApiModelProperty(value = "项目级别")
		@TableField(value = "project_level")
		private String projectLevel;
	/**
	* 起止日期
	*/
		@ApiModelProperty(value = "起止日期")
		@TableField(value = "data_range")
		private String dataRange;
	/**
	* 本人位次
	*/
		@ApiModelProperty(value = "本人位次")
		@TableField(value = "self_rank")
		private String selfRank;
	/**
	* 批准部门
	*/
		@ApiModelProperty(value = "批准部门")
		@TableField(value = "ratify_dept")
		private String ratifyDept;
	/**
	* 附件
	*/
		@ApiModelProperty(value = "附件")
		@TableField(value = "annex_info")
		private String annexInfo;
		/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		@TableField(value = "remark")
		private String remark;


}
