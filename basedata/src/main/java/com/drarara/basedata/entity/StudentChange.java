/*
 * Maps one row of the BASE_STUDENT_CHANGE table through MyBatis-Plus, recording a student change
 * as paired before and after values (department, major, class, grade, status, register and
 * in-school flags, training level, educational system, graduation year, student type) plus
 * approval-workflow references and document numbers. Lombok generates accessors, and its
 * equals/hashCode also compares the BasicEntity fields. When a row is inserted with a null id,
 * MyBatis-Plus fills it under IdType.ASSIGN_ID. Each Long identifier is written to JSON as a
 * string, so JavaScript clients keep every digit beyond 2^53, and null Longs go to
 * BaseDataNullJsonSerializer. changeDate is read and written as yyyy-MM-dd, both in request
 * binding and in JSON.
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
 * 学生异动记录
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "StudentChange对象", description = "StudentChange对象")
@TableName("BASE_STUDENT_CHANGE")
public class StudentChange extends BasicEntity {

	/**
	 * The value is pinned at 1L so Java serialization keeps treating instances as compatible
	 * across rebuilds that add or drop fields. Without an explicit value, the JVM derives one from
	 * the class's shape, and any change to that shape would make previously stored or cached
	 * instances fail to deserialize with InvalidClassException. Change this number only when old
	 * serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	@ApiModelProperty(value = "主键ID")
	@TableId(value = "ID", type = IdType.ASSIGN_ID)
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long id;
	/**
	 * 学生主键
	 */
	@ApiModelProperty(value = "学生主键")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 异动类型
	 */
	@ApiModelProperty(value = "异动类型")
	@TableField("CHANGE_TYPE")
	private String changeType;

	/**
	 * 异动原因
	 */
	@ApiModelProperty(value = "异动原因")
	@TableField("CHANGE_REMARK")
	private String changeRemark;

	/**
	 * 原学院
	 */
	@ApiModelProperty(value = "原学院ID")
	@TableField("OLD_DEPT")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long oldDept;
	/**
	 * 原专业
	 */
	@ApiModelProperty(value = "原专业ID")
	@TableField("OLD_MAJOR")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long oldMajor;
	/**
	 * 原班级
	 */
	@ApiModelProperty(value = "原班级ID")
	@TableField("OLD_CLASS")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long oldClass;
	/**
	 * 原学年
	 */
	@ApiModelProperty(value = "原学年(暂无用)")
	@TableField("OLD_SCHOOL_YEAR")
	private String oldSchoolYear;

	/**
	 * 新学院
	 */
	@ApiModelProperty(value = "新学院ID")
	@TableField("NEW_DEPT")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long newDept;
	/**
	 * 新专业
	 */
	@ApiModelProperty(value = "新专业ID")
	@TableField("NEW_MAJOR")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long newMajor;
	/**
	 * 新班级
	 */
	@ApiModelProperty(value = "新班级ID")
	@TableField("NEW_CLASS")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long newClass;
	/**
	 * 新学年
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
	private Integer oldGrade;

	/**
	 * 异动后年级
	 */
	@ApiModelProperty(value = "异动后年级")
	@TableField("NEW_GRADE")
	private Integer newGrade;

	/**
	 * 异动原因ID
	 */
	@ApiModelProperty(value = "异动原因ID")
	@TableField("REASON_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long reasonId;

	/**
	 * 异动前是否在籍
	 */
	@ApiModelProperty(value = "异动前是否在籍")
	@TableField("OLD_IS_ABSENTEE")
	private String oldIsAbsentee;

	/**
	 * 异动后是否在籍
	 */
	@ApiModelProperty(value = "异动后是否在籍")
	@TableField("NEW_IS_ABSENTEE")
	private String newIsAbsentee;

	/**
	 * 异动前学生状态
	 */
	@ApiModelProperty(value = "异动前学生状态")
	@TableField("OLD_STATUS")
	private String oldStatus;

	/**
	 * 异动后学生状态
	 */
	@ApiModelProperty(value = "异动后学生状态")
	@TableField("NEW_STATUS")
	private String newStatus;

	/**
	 * 原培养层次
	 */
	@ApiModelProperty(value = "原培养层次")
	@TableField("OLD_TRAINING_LEVEL")
	private String oldTrainingLevel;

	/**
	 * 异动后培养层次
	 */
	@ApiModelProperty(value = "异动后培养层次")
	@TableField("NEW_TRAINING_LEVEL")
	private String newTrainingLevel;

	/**
	 * 原学制
	 */
	@ApiModelProperty(value = "原学制")
	@TableField("OLD_EDUCATIONAL_SYSTEM")
	private String oldEducationalSystem;

	/**
	 * 异动后学制
	 */
	@ApiModelProperty(value = "异动后学制")
	@TableField("NEW_EDUCATIONAL_SYSTEM")
	private String newEducationalSystem;

	/**
	 * 原毕业年份
	 */
	@ApiModelProperty(value = "原毕业年份")
	@TableField("OLD_EXPECTED_GRADUATION_DATE")
	private String oldExpectedGraduationDate;

	/**
	 * 异动后毕业年份
	 */
	@ApiModelProperty(value = "异动后毕业年份")
	@TableField("NEW_EXPECTED_GRADUATION_DATE")
	private String newExpectedGraduationDate;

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
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	@TableField("STUDENT_NO")
	private String studentNo;

	/**
	 * 异动前是否在校
	 */
	@ApiModelProperty(value = "异动前是否在校")
	@TableField("OLD_IS_INSCHOOL")
	private String oldIsInschool;

	/**
	 * 异动后是否在校
	 */
	@ApiModelProperty(value = "异动后是否在校")
	@TableField("NEW_IS_INSCHOOL")
	private String newIsInschool;

	/**
	 * 同步数据ID
	 */
	@ApiModelProperty(value = "同步数据ID,示例学院")
	@TableField("SYNC_ID")
	private String syncId;

	/**
	 * 异动前学生类型
	 */
	@ApiModelProperty(value = "异动前学生类型")
	@TableField("OLD_STUDENT_TYPE")
	private String oldStudentType;

	/**
	 * 异动后学生类型
	 */
	@ApiModelProperty(value = "异动后学生类型")
	@TableField("NEW_STUDENT_TYPE")
	private String newStudentType;
	/**
	 * 审批文号
	 */
	@ApiModelProperty(value = "审批文号")
	@TableField("APPROVAL_NUMBER")
	private String approvalNumber;
	/**
	 * 异动详情
	 */
	@ApiModelProperty(value = "异动详情")
	@TableField("CHANGE_DETAIL")
	private String changeDetail;
	/**
	 * 文书号
	 */
	@ApiModelProperty(value = "文书号")
	@TableField("DOCUMENT_NUMBER")
	private String documentNumber;
}
