/*
 * Staging row in base_student_temp for a synchronized student record. Department, major and class
 * are each carried both as a name and as a code. Dates use the yyyy-MM-dd pattern for both Spring
 * request binding and JSON. Each row carries its own syncStatus, tenantId and a remark for the
 * failure reason, and Lombok-generated equality also compares the inherited BasicEntity fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 同步学生临时表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_student_temp")
@ApiModel(value = "StudentTemp对象", description = "同步学生临时表")
public class StudentTemp extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Students are identified in this row by this number as text, not by a numeric student id
	 * field.
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "英文名")
	private String englishName;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "院系代码")
	private String deptCode;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "专业代码")
	private String majorCode;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "班级代码")
	private String classCode;

	/**
	 * Integer, so the incoming grade must be purely numeric to convert: "2021" binds, but "2021级"
	 * fails conversion in both Spring binding and Jackson.
	 */
	@ApiModelProperty(value = "年级")
	private Integer grade;

	@ApiModelProperty(value = "出生日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "证件号码")
	private String idCard;

	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "姓名拼音")
	private String namePinyin;

	@ApiModelProperty(value = "曾用名")
	private String usedName;

	@ApiModelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "证件类型")
	private String idType;

	/**
	 * Free text rather than a Date, so a validity period in any format is stored exactly as given.
	 */
	@ApiModelProperty(value = "证件有效期")
	private String idValidity;

	/**
	 * Held separately from birthday; nothing in this class derives one from the other, so the two
	 * can disagree.
	 */
	@ApiModelProperty(value = "年龄")
	private Integer age;

	@ApiModelProperty(value = "国籍")
	private String nationality;

	@ApiModelProperty(value = "辅修专业")
	private String minorName;

	@ApiModelProperty(value = "书院")
	private String academy;

	@ApiModelProperty(value = "校区")
	private String campus;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "教标代码")
	private String educationCode;

	@ApiModelProperty(value = "学制")
	private String educationalSystem;

	@ApiModelProperty(value = "学生类别")
	private String studentType;

	@ApiModelProperty(value = "学籍状态")
	private String status;

	@ApiModelProperty(value = "学历")
	private String education;

	@ApiModelProperty(value = "学位")
	private String degree;

	/**
	 * Yes/no style flags such as this one are Strings, not Booleans, so the stored text is
	 * whatever the source supplies.
	 */
	@ApiModelProperty(value = "是否在籍")
	private String isAbsentee;

	/**
	 * Same date handling as birthday: yyyy-MM-dd on both the binding path and the JSON path.
	 */
	@ApiModelProperty(value = "入学日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enrollmentDate;

	@ApiModelProperty(value = "预毕业日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date expectedGraduationDate;

	@ApiModelProperty(value = "出生地")
	private String birthPlace;

	@ApiModelProperty(value = "生源地")
	private String originPlace;

	@ApiModelProperty(value = "是否双学位")
	private String isDoubleDegree;

	@ApiModelProperty(value = "开户银行")
	private String bankName;

	/**
	 * Kept as a String so leading zeros and long digit runs survive exactly; a numeric type would
	 * drop the zeros or overflow.
	 */
	@ApiModelProperty(value = "开户卡号")
	private String bankNumber;

	@ApiModelProperty(value = "毕业证号")
	private String diplomaNumber;

	@ApiModelProperty(value = "入学方式")
	private String entrancewayType;

	@ApiModelProperty(value = "学习形式")
	private String studyMode;

	@ApiModelProperty(value = "培养方式")
	private String trainingMode;

	@ApiModelProperty(value = "学科目录")
	private String courseCatalogue;

	@ApiModelProperty(value = "是否在校")
	private String isInschool;

	@ApiModelProperty(value = "导师姓名")
	private String tutorName;

	/**
	 * The tutor's staff number, carried alongside tutorName in the same row.
	 */
	@ApiModelProperty(value = "导师工号")
	private String teacherNo;

	@ApiModelProperty(value = "去向类型")
	private String destinationType;

	@ApiModelProperty(value = "单位名称")
	private String unitName;

	@ApiModelProperty(value = "联系电话")
	private String phone;

	@ApiModelProperty(value = "委培定向单位")
	private String commissionedCompany;

	@ApiModelProperty(value = "攻读学位")
	private String majorDegreeName;

	@ApiModelProperty(value = "专项计划名称")
	private String specialPlanName;

	/**
	 * One status per row. The annotation lists 0, 1 and 9, and the remark field at the end holds
	 * the failure text for a failed row.
	 */
	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	private Integer syncStatus;

	/**
	 * The tenant id is declared directly on this row as a String.
	 */
	@ApiModelProperty(value = "租户id")
	private String tenantId;

	/**
	 * 高考考生号
	 */
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;

	/**
	 * 考生类别
	 */
	@ApiModelProperty(value = "考生类别")
	private String candidateType;

	/**
	 * 入学前学校
	 */
	@ApiModelProperty(value = "入学前学校")
	private String preSchool;

	/**
	 * 招生季度
	 */
	@ApiModelProperty(value = "招生季度")
	private String enrollQuarter;

	/**
	 * 科类
	 */
	@ApiModelProperty(value = "科类")
	private String subjectCategory;

	/**
	 * 语文成绩
	 */
	@ApiModelProperty(value = "语文成绩")
	private Double chineseScore;

	/**
	 * 数学成绩
	 */
	@ApiModelProperty(value = "数学成绩")
	private Double mathScores;

	/**
	 * 外语成绩
	 */
	@ApiModelProperty(value = "外语成绩")
	private Double foreignLanguagesScore;

	/**
	 * 综合成绩
	 */
	@ApiModelProperty(value = "综合成绩")
	private Double synthesizeScore;

	/**
	 * 高考总分
	 */
	@ApiModelProperty(value = "高考总分")
	private Double countScore;

	/**
	 * 通知书号
	 */
	@ApiModelProperty(value = "通知书号")
	private String noticeNo;

	/**
	 * 户口性质
	 */
	@ApiModelProperty(value = "户口性质")
	private String householdType;

	/**
	 * 户口所在地
	 */
	@ApiModelProperty(value = "户口所在地")
	private String householdPlace;

	/**
	 * 籍贯
	 */
	@ApiModelProperty(value = "籍贯")
	private String nativePlace;

	/**
	 * 电子邮箱
	 */
	@ApiModelProperty(value = "电子邮箱")
	private String email;

	/**
	 * 备用字段1
	 */
	@ApiModelProperty(value = "备用字段1")
	private String by1;

	/**
	 * 备用字段2
	 */
	@ApiModelProperty(value = "备用字段2")
	private String by2;

	/**
	 * 备用字段3
	 */
	@ApiModelProperty(value = "备用字段3")
	private String by3;

	/**
	 * 同步失败原因
	 */
	@ApiModelProperty(value = "同步失败原因")
	private String remark;
}
