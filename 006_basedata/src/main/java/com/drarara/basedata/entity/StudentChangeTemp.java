/*
 * MyBatis-Plus row mapped to BASE_STUDENT_CHANGE_TEMP that holds a student placement change in
 * text form. The student is identified by student number, and the old and new department, major
 * and class are strings rather than the Long keys used by StudentChange, so a value must be
 * resolved to a key before it can fill a StudentChange. syncStatus uses the codes in its field
 * comment (0 not synced, 1 synced, 9 failed), but nothing here enforces them. There is no
 * superclass, so the equals and hashCode that Lombok generates compare only the fields declared
 * here. changeTime is stored as a string, not a date type.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * @ClassName: StudentChangeTemp
 * @Description: StudentChangeTemp对象
 */
@Data
@TableName("BASE_STUDENT_CHANGE_TEMP")
@ApiModel(value = "StudentChangeTemp对象", description = "StudentChangeTemp对象")
public class StudentChangeTemp  {

	private static final long serialVersionUID = 1L;

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	@TableField("STUDENT_NO")
	private String studentNo ;

	/**
	 * 异动类型
	 */
	@ApiModelProperty(value = "异动类型")
	@TableField("CHANGE_TYPE")
	private String changeType ;

	/**
	 * 异动原因
	 */
	@ApiModelProperty(value = "异动原因")
	@TableField("CHANGE_REMARK")
	private String changeRemark ;

	/**
	 * 原学院
	 */
	@ApiModelProperty(value = "原学院")
	@TableField("OLD_DEPT")
	private String oldDept ;

	/**
	 * 原专业
	 */
	@ApiModelProperty(value = "原专业")
	@TableField("OLD_MAJOR")
	private String oldMajor ;

	/**
	 * 原班级
	 */
	@ApiModelProperty(value = "原班级")
	@TableField("OLD_CLASS")
	private String oldClass ;

	/**
	 * 原学年
	 */
	@ApiModelProperty(value = "原学年")
	@TableField("OLD_SCHOOL_YEAR")
	private String oldSchoolYear ;

	/**
	 * 新学院
	 */
	@ApiModelProperty(value = "新学院")
	@TableField("NEW_DEPT")
	private String newDept ;

	/**
	 * 新专业
	 */
	@ApiModelProperty(value = "新专业")
	@TableField("NEW_MAJOR")
	private String newMajor ;

	/**
	 * 新班级
	 */
	@ApiModelProperty(value = "新班级")
	@TableField("NEW_CLASS")
	private String newClass ;

	/**
	 * 新学年
	 */
	@ApiModelProperty(value = "新学年")
	@TableField("NEW_SCHOOL_YEAR")
	private String newSchoolYear ;

	/**
	 * 同步状态 0未同步 1已同步 9同步失败
	 */
	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	@TableField("SYNC_STATUS")
	private Integer syncStatus ;

	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark ;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;

	/**
	 * 异动时间
	 */
	@ApiModelProperty(value = "异动时间")
	@TableField("CHANGE_TIME")
	private String changeTime;
}
