/*
 * Extends the student change record with text fields for a client view: a search keyword, the
 * student's identity details, the old and new department, major and class names, and named forms
 * of the reason, applicant, change type and approval status. Every added field is a String, so the
 * date and the status values travel as text rather than typed values. Lombok's @Data generates the
 * accessors, and @EqualsAndHashCode(callSuper = true) makes equality and hashing cover the
 * inherited fields as well as these, so objects that match only on the added fields are not equal.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.StudentChangeNew;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学籍异动表VO实体类
 */
@Data
@ApiModel(value = "StudentChangeVO对象", description = "StudentChangeVO对象")
@EqualsAndHashCode(callSuper = true)
public class StudentChangeNewVO extends StudentChangeNew {
	/**
	 * An explicit value keeps the serialization identifier fixed when fields are added or removed
	 * here; without it the JVM would compute one from the class shape, and a field change would
	 * alter it.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 学号
     */
    @ApiModelProperty(value = "学号")
    private String studentNo;

    /**
     * 姓名
     */
    @ApiModelProperty(value = "姓名")
    private String studentName;

    /**
     * 性别
     */
    @ApiModelProperty(value = "性别")
    private String sex;

    /**
     * 身份证号
     */
    @ApiModelProperty(value = "身份证号")
    private String idCard;

    /**
     * 原学院
     */
    @ApiModelProperty(value = "原学院")
    private String oldDeptName;

    /**
     * 原专业
     */
    @ApiModelProperty(value = "原专业")
    private String oldMajorName;

    /**
     * 原班级
     */
    @ApiModelProperty(value = "原班级")
    private String oldClassName;

    /**
     * 异动后学院
     */
    @ApiModelProperty(value = "异动后学院")
    private String newDeptName;

    /**
     * 异动后专业
     */
    @ApiModelProperty(value = "异动后专业")
    private String newMajorName;

    /**
     * 异动后班级
     */
    @ApiModelProperty(value = "异动后班级")
    private String newClassName;

    /**
     * 异动日期字符串
     */
    @ApiModelProperty(value = "异动日期字符串")
    private String changeDateStr;

    /**
     * 学年(暂无用)
     */
    @ApiModelProperty(value = "学年(暂无用)")
    private String schoolYearName;

    /**
     * 学期(暂无用)
     */
    @ApiModelProperty(value = "学期(暂无用)")
    private String semesterName;

    /**
     * 异动后学生状态
     */
    @ApiModelProperty(value = "异动后学生状态")
    private String status;

    /**
     * 异动后是否在籍
     */
    @ApiModelProperty(value = "异动后是否在籍")
    private String isAbsentee;

    /**
     * 异动原因
     */
    @ApiModelProperty(value = "异动原因")
    private String reasonName;

    /**
     * 申请人姓名
     */
    @ApiModelProperty(value = "申请人姓名")
    private String personName;

    /**
     * 异动类型名称
     */
    @ApiModelProperty(value = "异动类型名称")
    private String changeTypeName;

    /**
     * 审核状态名称
     */
    @ApiModelProperty(value = "审核状态名称")
    private String approveStatusName;

}
