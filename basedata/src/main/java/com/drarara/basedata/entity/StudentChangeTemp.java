/*
 * Holds one student change record as a MyBatis-Plus entity for table BASE_STUDENT_CHANGE_TEMP,
 * with each field bound to a column by @TableField. A record pairs the student's old department,
 * major, class and school year with the new ones, plus the change type, reason, time and the
 * status after the change. Lombok @Data generates the getters, setters, equals, hashCode and
 * toString that MyBatis-Plus and callers use.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 基础数据 - 学生异动表对象
 * @ClassName StudentChangeTemp
 */
@Data
@TableName("BASE_STUDENT_CHANGE_TEMP")
@ApiModel(value = "StudentChangeTemp对象", description = "StudentChangeTemp对象")
public class StudentChangeTemp  {

	private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "学号")
    @TableField(value = "STUDENT_NO")
    private String studentNo;
    @ApiModelProperty(value = "异动类型")
    @TableField(value = "CHANGE_TYPE")
    private String changeType;
    @ApiModelProperty(value = "异动原因")
    @TableField(value = "CHANGE_REMARK")
    private String changeRemark;
    @ApiModelProperty(value = "原学院")
    @TableField(value = "OLD_DEPT")
    private String oldDept;
    @ApiModelProperty(value = "原专业")
    @TableField(value = "OLD_MAJOR")
    private String oldMajor;
    @ApiModelProperty(value = "原班级")
    @TableField(value = "OLD_CLASS")
    private String oldClass;
    @ApiModelProperty(value = "原学年")
    @TableField(value = "OLD_SCHOOL_YEAR")
    private String oldSchoolYear;
    @ApiModelProperty(value = "新学院")
    @TableField(value = "NEW_DEPT")
    private String newDept;
    @ApiModelProperty(value = "新专业")
    @TableField(value = "NEW_MAJOR")
    private String newMajor;
    @ApiModelProperty(value = "新班级")
    @TableField(value = "NEW_CLASS")
    private String newClass;
    @ApiModelProperty(value = "新学年")
    @TableField(value = "NEW_SCHOOL_YEAR")
    private String newSchoolYear;
    /**
     * Integer rather than int, so a record with no status set reads back as null, not 0
     * (unsynced).
     */
    @ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
    @TableField(value = "SYNC_STATUS")
    private Integer syncStatus;
    @ApiModelProperty(value = "备注")
    @TableField(value = "REMARK")
    private String remark;
    @ApiModelProperty(value = "租户ID")
    @TableField(value = "TENANT_ID")
    private String tenantId;
    /**
     * Kept as a plain String, so the column text is read and written as is, with no date parsing
     * or format check here.
     */
    @ApiModelProperty(value = "异动时间")
    @TableField(value = "CHANGE_TIME")
    private String changeTime;
    @ApiModelProperty(value = "异动后是否在籍")
    @TableField(value = "NEW_IS_ABSENTEE")
    private String newIsAbsentee;
    @ApiModelProperty(value = "异动后学生状态")
    @TableField(value = "NEW_STATUS")
    private String newStatus;


}
