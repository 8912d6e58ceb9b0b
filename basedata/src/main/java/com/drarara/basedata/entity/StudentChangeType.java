/*
 * Maps each row of the BASE_STUDENT_CHANGE_TYPE table to one object, with every field bound to its
 * column through @TableField and described for the generated API docs through @ApiModelProperty.
 * Lombok's @Data generates the getters, setters and toString, and @EqualsAndHashCode(callSuper =
 * true) makes equality and hashing combine the fields inherited from TenantBasicEntity with the
 * fields declared here, so two rows that differ only in an inherited field are not equal. The
 * yes/no style flags such as isInschool or isEnableApply are plain strings, so their allowed
 * values are set by whatever writes them, not by this class. The startDate and endDate fields
 * carry two separate patterns: @DateTimeFormat parses form or query parameters such as 2024-03-01,
 * while @JsonFormat governs reading and writing JSON bodies. Both patterns keep only the day, so
 * any time of day is dropped when a value passes through either path.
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
 * 学籍异动类型表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_CHANGE_TYPE")
@ApiModel(value = "StudentChangeType对象", description = "学籍异动类型表")
public class StudentChangeType extends TenantBasicEntity {

    /**
     * Fixed at 1 so that, under Java serialization, a stream written before a field change still
     * matches this class; changing the value makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

	/**
	* 异动类型代码
	*/
		@ApiModelProperty(value = "异动类型代码")
		@TableField(value = "CHANGE_TYPE")
	private String changeType;
	/**
	* 异动类型名称
	*/
		@ApiModelProperty(value = "异动类型名称")
		@TableField(value = "CHANGE_TYPE_NAME")
	private String changeTypeName;
	/**
	* 是否在校
	*/
		@ApiModelProperty(value = "是否在校")
		@TableField(value = "IS_INSCHOOL")
	private String isInschool;
	/**
	* 是否在籍
	*/
		@ApiModelProperty(value = "是否在籍")
		@TableField(value = "IS_ABSENTEE")
	private String isAbsentee;
	/**
	* 学生当前状态
	*/
		@ApiModelProperty(value = "学生当前状态")
		@TableField(value = "STATUS")
	private String status;
	/**
	* 是否允许申请表申请
	*/
		@ApiModelProperty(value = "是否允许申请表申请")
		@TableField(value = "IS_ENABLE_APPLY")
	private String isEnableApply;
	/**
	* 申请表
	*/
		@ApiModelProperty(value = "申请表")
		@TableField(value = "APPLY_TABLE")
	private String applyTable;
	/**
	* 是否限制申请时间
	*/
		@ApiModelProperty(value = "是否限制申请时间")
		@TableField(value = "IS_LIMIT_DATE")
	private String isLimitDate;
	/**
	* 申请开始时间
	*/
		@ApiModelProperty(value = "申请开始时间")
		@TableField(value = "START_DATE")
@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startDate;
	/**
	* 申请结束时间
	*/
		@ApiModelProperty(value = "申请结束时间")
		@TableField(value = "END_DATE")
@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endDate;
	/**
	* 申请须知
	*/
		@ApiModelProperty(value = "申请须知")
		@TableField(value = "APPLY_NOTICE")
	private String applyNotice;
	/**
	* 附件
	*/
		@ApiModelProperty(value = "附件")
		@TableField(value = "ATTACHMENT")
	private String attachment;
	/**
	* 是否可编辑学院
	*/
		@ApiModelProperty(value = "是否可编辑学院")
		@TableField(value = "IS_UPDATE_DEPT")
	private String isUpdateDept;
	/**
	* 是否可编辑专业
	*/
		@ApiModelProperty(value = "是否可编辑专业")
		@TableField(value = "IS_UPDATE_MAJOR")
	private String isUpdateMajor;
	/**
	* 是否可编辑年级
	*/
		@ApiModelProperty(value = "是否可编辑年级")
		@TableField(value = "IS_UPDATE_GRADE")
	private String isUpdateGrade;
	/**
	* 是否可编辑班级
	*/
		@ApiModelProperty(value = "是否可编辑班级")
		@TableField(value = "IS_UPDATE_CLASS")
	private String isUpdateClass;
	/**
	* 允许那些角色申请
	*/
		@ApiModelProperty(value = "允许那些角色申请（示例学院）")
		@TableField(value = "ENABLE_APPLY_ROLE")
	private String enableApplyRole;
	/**
	* 班主任申请表
	*/
		@ApiModelProperty(value = "班主任申请表（示例学院）")
		@TableField(value = "APPLY_TABLE_TEACHER")
	private String applyTableTeacher;
	/**
	* 辅导员申请表
	*/
		@ApiModelProperty(value = "辅导员申请表（示例学院）")
		@TableField(value = "APPLY_TABLE_TUTOR")
	private String applyTableTutor;


}
