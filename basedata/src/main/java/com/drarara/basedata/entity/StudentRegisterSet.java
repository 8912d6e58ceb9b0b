/*
 * Entity for one student-registration settings row, mapped by MyBatis-Plus to table
 * BASE_STUDENT_REGISTER_SET, with tenant and audit columns inherited from TenantBasicEntity.
 * Lombok generates the accessors, and its equals and hashCode also compare the inherited fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学籍注册设置
 */
@Data
@TableName("BASE_STUDENT_REGISTER_SET")
@ApiModel(value = "StudentRegisterSet对象", description = "学籍注册设置")
@EqualsAndHashCode(callSuper = true)
public class StudentRegisterSet extends TenantBasicEntity {
	
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "注册学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	@ApiModelProperty(value = "注册学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;

	/**
	 * The two format annotations cover different paths, form or query binding and JSON, and both
	 * use yyyy-MM-dd, so the time of day is dropped on the way in and on the way out.
	 */
	@ApiModelProperty(value = "注册开始日期")
	@TableField("START_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startDay;

	@ApiModelProperty(value = "注册结束日期")
	@TableField("END_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endDay;

	/**
	 * The flag is stored as a string code rather than a boolean, so only "1" and "2" carry the
	 * documented meanings.
	 */
	@ApiModelProperty(value = "缓注册申请(delay_apply_state  1:开启,2:关闭)")
	@TableField("DELAY_APPLY_STATE")
	private String delayApplyState;

	@ApiModelProperty(value = "缓注册申请开始日期")
	@TableField("DELAY_START_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date delayStartDay;

	@ApiModelProperty(value = "缓注册申请结束日期")
	@TableField("DELAY_END_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date delayEndDay;

	@ApiModelProperty(value = "注册学生范围(register_scope  1:全部,2:自定义范围,3:导入注册学生名单)")
	@TableField("REGISTER_SCOPE")
	private String registerScope;

	/**
	 * Grades, training levels and department ids are each held in one String column, so several
	 * values share a single text field; this class neither checks nor splits their format.
	 */
	@ApiModelProperty(value = "注册年级")
	@TableField("GRADE_SET")
	private String gradeSet;

	@ApiModelProperty(value = "注册培养层次")
	@TableField("TRAINING_LEVEL_SET")
	private String trainingLevelSet;

	@ApiModelProperty(value = "注册学院")
	@TableField("DEPT_ID_SET")
	private String deptIdSet;

	@ApiModelProperty(value = "注册说明")
	@TableField("REGISTER_EXPLAIN")
	private String registerExplain;

}
