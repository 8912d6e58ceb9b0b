/*
 * A flat, mutable record of one student's base data: identity, enrolment, academic placement,
 * household, bank and graduation fields. It has no behaviour of its own. Lombok supplies the
 * accessors, equality and text form, Swagger annotations describe each field for API docs, and
 * Jackson and Spring annotations control how numbers and dates cross JSON and request binding.
 * Callers fill it through setters and read it through getters.
 */
package com.drarara.basedata.sync.entity;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates a getter and setter for every field, equals and hashCode over all fields, and a
 * toString listing them. Two instances are equal only when every field matches, with nulls counted
 * as values. With no constructor declared, only the implicit no-argument one exists.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@ApiModel(value = "StudentView对象", description = "学生临时表")
public class StudentView {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	/**
	 * Serialization writes grade as a JSON string, so 2021 becomes "2021". A null grade is written
	 * by NumNullJsonSerializer instead of Jackson's default. Reading JSON is untouched by this
	 * annotation and still accepts a plain number.
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer grade;

	/**
	 * DateTimeFormat governs Spring binding of query or form parameters, while JsonFormat governs
	 * JSON in both directions. The pattern carries only the date, so a Date holding 2020-05-01
	 * 08:30 is written as "2020-05-01" and read back as midnight of that day.
	 */
	@ApiModelProperty(value = "生日")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "身份证号")
	private String idCard;

	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "姓名拼音")
	private String namePinyin;

	@ApiModelProperty(value = "曾用名")
	private String usedName;

	@ApiModelProperty(value = "国籍")
	private String nationality;

	@ApiModelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "证件类型")
	private String idType;

	@ApiModelProperty(value = "证件有效期")
	private String idValidity;

	/**
	 * Age gets the same string serialization as grade. It is stored as given and is not derived
	 * from birthday anywhere in this class.
	 */
	@ApiModelProperty(value = "年龄")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer age;

	@ApiModelProperty(value = "辅修专业名称")
	private String minorName;

	@ApiModelProperty(value = "所属书院")
	private String academy;

	@ApiModelProperty(value = "所属校区")
	private String campus;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "学制")
	private String educationalSystem;

	@ApiModelProperty(value = "学生类别")
	private String studentType;

	@ApiModelProperty(value = "学生状态")
	private String status;

	@ApiModelProperty(value = "学历")
	private String education;

	@ApiModelProperty(value = "学位")
	private String degree;

	/**
	 * This yes/no field and the other "is" fields are plain Strings, so any text is accepted
	 * without conversion or validation.
	 */
	@ApiModelProperty(value = "是否在籍")
	private String isAbsentee;

	/**
	 * Same date-only binding and JSON format as birthday, so any time of day is lost on a round
	 * trip.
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

	@ApiModelProperty(value = "户口性质")
	private String householdType;

	@ApiModelProperty(value = "户口所在地")
	private String householdPlace;

	@ApiModelProperty(value = "毕业证号")
	private String diplomaNumber;

	@ApiModelProperty(value = "是否双学位")
	private String isDoubleDegree;

	@ApiModelProperty(value = "开户银行")
	private String bankName;

	@ApiModelProperty(value = "开户卡号")
	private String bankNumber;

	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;

	@ApiModelProperty(value = "考生类别")
	private String candidateType;

	@ApiModelProperty(value = "入学前学校")
	private String preSchool;

	@ApiModelProperty(value = "招生季度")
	private String enrollQuarter;

	@ApiModelProperty(value = "入学方式")
	private String entrancewayType;

	/**
	 * The code fields sit beside the matching name fields, and nothing here checks that a code and
	 * its name agree.
	 */
	@ApiModelProperty(value = "院系代码")
	private String deptCode;

	@ApiModelProperty(value = "专业代码")
	private String majorCode;

	@ApiModelProperty(value = "班级代码")
	private String classCode;

	@ApiModelProperty(value = "学科目录")
	private String courseCatalogue;

	@ApiModelProperty(value = "委培定向单位")
	private String commissionedCompany;

	@ApiModelProperty(value = "学习形式")
	private String studyMode;

	@ApiModelProperty(value = "培养方式")
	private String trainingMode;

	@ApiModelProperty(value = "英文名")
	private String englishName;

	@ApiModelProperty(value = "是否在校")
	private String isInschool;

	@ApiModelProperty(value = "导师姓名")
	private String tutorName;

	@ApiModelProperty(value = "导师工号")
	private String teacherNo;

	@ApiModelProperty(value = "去向类型")
	private String destinationType;

	@ApiModelProperty(value = "单位名称")
	private String unitName;

	@ApiModelProperty(value = "个人电话")
	private String personalTel;

	@ApiModelProperty(value = "教标代码")
	private String educationCode;

	@ApiModelProperty(value = "攻读学位")
	private String majorDegreeName;

	@ApiModelProperty(value = "专项计划名称")
	private String specialPlanName;
}
