/*
 * Maps one row of BASE_STUDENT_CHANGE, which records a change to a student's enrolment: the
 * student, the department, major, class and grade before and after, the reason, date, tenant, and
 * workflow and approval identifiers. MyBatis-Plus binds each property to the column named in its
 * annotation. When id is null on insert, MyBatis-Plus fills it with a generated number. Jackson
 * writes each Long identifier as a JSON string through ToStringSerializer, so JavaScript clients
 * do not lose precision on large ids, and writes null ones through BaseDataNullJsonSerializer.
 * Lombok generates the accessors, and its equals and hashCode also compare the fields inherited
 * from BasicEntity.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * StudentChange实体类
 *
 */
@Data
@TableName("BASE_STUDENT_CHANGE")
@ApiModel(value = "StudentChange对象", description = "StudentChange对象")
@EqualsAndHashCode(callSuper = true)
public class StudentChange extends BasicEntity {

	/**
	 * A fixed serialization version lets Java deserialize instances written before fields were
	 * added or removed, instead of failing with InvalidClassException on a recomputed value. The
	 * same yyyy-MM-dd pattern drives both Spring request-parameter binding and Jackson JSON for
	 * changeDate, so it is read and written as a day with no time part. Status, grade, school-year
	 * and flag fields are plain strings, and nothing in this class checks their values. Any rule
	 * tying the old and new department, major and class together is therefore outside this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键ID
	 */
		@ApiModelProperty(value = "主键ID")
		@TableId(value = "ID", type = IdType.ASSIGN_ID)
		@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	    private Long id;
	/**
	 * 学生主键
	 */
		@ApiModelProperty(value = "学生主键")
		@TableField("STUDENT_ID")
		@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	    private Long studentId;
	/**
	 * 异动类型
	 */
		@ApiModelProperty(value = "异动类型")
		@TableField("CHANGE_TYPE")
	    private String changeType;
	/**
	 * 异动原因(暂无用)
	 */
		@ApiModelProperty(value = "异动原因(暂无用)")
		@TableField("CHANGE_REMARK")
	    private String changeRemark;
	/**
	 * 原学院ID
	 */
		@ApiModelProperty(value = "原学院ID")
		@TableField("OLD_DEPT")
		@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	    private Long oldDept;
	/**
	 * 原专业ID
	 */
		@ApiModelProperty(value = "原专业ID")
		@TableField("OLD_MAJOR")
		@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	    private Long oldMajor;
	/**
	 * 原班级ID
	 */
		@ApiModelProperty(value = "原班级ID")
		@TableField("OLD_CLASS")
		@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	    private Long oldClass;
	/**
	 * 原学年(暂无用)
	 */
		@ApiModelProperty(value = "原学年(暂无用)")
		@TableField("OLD_SCHOOL_YEAR")
	    private String oldSchoolYear;
	/**
	 * 新学院ID
	 */
		@ApiModelProperty(value = "新学院ID")
		@TableField("NEW_DEPT")
		@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	    private Long newDept;
	/**
	 * 新专业ID
	 */
		@ApiModelProperty(value = "新专业ID")
		@TableField("NEW_MAJOR")
		@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	    private Long newMajor;
	/**
	 * 新班级ID
	 */
		@ApiModelProperty(value = "新班级ID")
		@TableField("NEW_CLASS")
		@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	    private Long newClass;
	/**
	 * 新学年(暂无用)
	 */
		@ApiModelProperty(value = "新学年(暂无用)")
		@TableField("NEW_SCHOOL_YEAR")
	    private String newSchoolYear;
	/**
	 * 租户ID
	 */
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
	    private String tenantId;
	/**
	 * 异动日期
	 */
		@ApiModelProperty(value = "异动日期")
		@TableField("CHANGE_DATE")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date changeDate;
	/**
	 * 备注
	 */
		@ApiModelProperty(value = "备注")
		@TableField("NOTE")
	    private String note;
	/**
	 * 审核状态
	 */
		@ApiModelProperty(value = "审核状态")
		@TableField("APPROVAL_STATUS")
	    private String approvalStatus;
	/**
	 * 流程ID
	 */
		@ApiModelProperty(value = "流程ID")
		@TableField("FLOW_ID")
		private String flowId;
	/**
	 * 流程表单ID
	 */
	@ApiModelProperty(value = "流程表单ID")
	@TableField("FFID")
	private String ffid;
	/**
	 * 应用ID
	 */
	@ApiModelProperty(value = "应用ID")
	@TableField("FID")
	private String fid;
	/**
	 * 流程任务ID
	 */
		@ApiModelProperty(value = "流程任务ID")
		@TableField("TASK_ID")
	    private String taskId;
	/**
	 * 原年级
	 */
		@ApiModelProperty(value = "原年级")
		@TableField("OLD_GRADE")
	    private String oldGrade;
	/**
	 * 异动后年级
	 */
		@ApiModelProperty(value = "异动后年级")
		@TableField("NEW_GRADE")
	    private String newGrade;
	/**
	 * 异动原因ID
	 */
		@ApiModelProperty(value = "异动原因ID")
		@TableField("REASON_ID")
		@JsonSerialize(using= ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	    private Long reasonId;
	/**
	 * 异动后是否在籍
	 */
		@ApiModelProperty(value = "异动后是否在籍")
		@TableField("NEW_IS_ABSENTEE")
	    private String newIsAbsentee;
	/**
	 * 异动后学生状态
	 */
		@ApiModelProperty(value = "异动后学生状态")
		@TableField("NEW_STATUS")
	    private String newStatus;

}
