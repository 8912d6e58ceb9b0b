/*
 * Maps one row of table base_student_enrol to an object holding a student's entrance-exam and
 * admission record: candidate number and type, previous school, subject scores and total, notice
 * number, enrolment year and month, the high-school head teacher's contact, volunteer rank,
 * adjustment flag, foreign-language type and bonus points. Each persisted field names its column
 * explicitly through @TableField, so renaming a Java field does not change the SQL column.
 * studentNo and saveType are marked exist = false, so they are never read from or written to the
 * table and only travel with the object. Lombok @Data generates the accessors, and
 * @EqualsAndHashCode(callSuper = true) makes equality include the fields inherited from
 * BasicEntity as well as these.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 学生入学信息表 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_enrol")
@ApiModel(value = "StudentEnrol对象", description = "学生入学信息表")
public class StudentEnrol extends BasicEntity {

	/**
	 * Java serialization compares this fixed version number when reading an instance back.
	 * Changing it makes earlier serialized StudentEnrol objects fail to deserialize. Adding or
	 * removing fields while keeping 1L lets old data load, with absent fields left at their
	 * defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 高考考生号
	 */
	@ApiModelProperty(value = "高考考生号")
	@TableField(value = "candidate_no")
	private String candidateNo;
	/**
	 * 考生类别
	 */
	@ApiModelProperty(value = "考生类别")
	@TableField(value = "candidate_type")
	private String candidateType;
	/**
	 * 入学前学校
	 */
	@ApiModelProperty(value = "入学前学校")
	@TableField(value = "pre_school")
	private String preSchool;
	/**
	 * 招生季度
	 */
	@ApiModelProperty(value = "招生季度")
	@TableField(value = "enroll_quarter")
	private String enrollQuarter;
	/**
	 * 入学方式
	 */
	@ApiModelProperty(value = "入学方式")
	@TableField(value = "entranceway_type")
	private String entrancewayType;


	/**
	 * 语文成绩
	 */
	@ApiModelProperty(value = "语文成绩")
	@TableField(value = "chinese_score")
	private Double chineseScore;
	/**
	 * 数学成绩
	 */
	@ApiModelProperty(value = "数学成绩")
	@TableField(value = "math_scores")
	private Double mathScores;
	/**
	 * 外语成绩
	 */
	@ApiModelProperty(value = "外语成绩")
	@TableField(value = "foreign_languages_score")
	private Double foreignLanguagesScore;
	/**
	 * 综合成绩
	 */
	@ApiModelProperty(value = "综合成绩")
	@TableField(value = "synthesize_score")
	private Double synthesizeScore;
	/**
	 * 高考总分
	 */
	@ApiModelProperty(value = "高考总分")
	@TableField(value = "count_score")
	private Double countScore;
	/**
	 * 通知书号
	 */
	@ApiModelProperty(value = "通知书号")
	@TableField(value = "notice_no")
	private String noticeNo;
	/**
	 * 科类
	 */
	@ApiModelProperty(value = "科类")
	@TableField(value = "subject_category")
	private String subjectCategory;
	/**
	 * 入学年份
	 */
	@ApiModelProperty(value = "入学年份")
	@TableField(value = "enrollment_year")
	private String enrollmentYear;
	/**
	 * 入学年月
	 */
	@ApiModelProperty(value = "入学年月")
	@TableField(value = "enrollment_month")
	private String enrollmentMonth;
	/**
	 * 学号
	 */
	@TableField(exist = false)
	private String studentNo;

	/**
	 * 任职情况
	 */
	@ApiModelProperty(value = "任职情况")
	@TableField(value = "incumbency")
	private String incumbency;

	/**
	 * 高中班主任姓名
	 */
	@ApiModelProperty(value = "高中班主任姓名")
	@TableField(value = "headmaster_name")
	private String headmasterName;

	/**
	 * 高中班主任联系电话
	 */
	@ApiModelProperty(value = "高中班主任联系电话")
	@TableField(value = "headmaster_phone")
	private String headmasterPhone;

	/**
	 * 保存类型
	 */
	@TableField(exist = false)
	private String saveType;

//	------------------------------------------------------数字档案新增类----------------------------------------------


	/**
	 * 本校是第几志愿
	 */
	@ApiModelProperty(value = "本校是第几志愿,数字档案")
	@TableField(value = "VOLUNTEER_RANK")
	private String volunteerRank;


	/**
	 * 录取专业是否为调剂
	 */
	@ApiModelProperty(value = "录取专业是否为调剂,数字档案")
	@TableField(value = "IS_ADJUST_ENROLL_MAJOR")
	private String isAdjustEnrollMajor;

	/**
	 * 外语种类
	 */
	@ApiModelProperty(value = "外语种类, 数字档案")
	@TableField(value = "FOREIGN_LANGUAGE_TYPES")
	private String foreignLanguageTypes;

	/**
	 * 加分
	 */
	@ApiModelProperty(value = "加分,数字档案")
	@TableField(value = "INCREASE_SCORE")
	private BigDecimal increaseScore;
}
