/*
 * Holds one graduate's personal, enrollment and graduation details as plain String and Date
 * fields, with Lombok @Data generating the getters, setters, equals, hashCode and toString. The
 * Swagger annotations only label each field for API documentation and do not change its behavior.
 * Codes such as gender, nation, degree and politics status stay as raw strings, and native place
 * and training level each also carry a name beside the code. Birthday and enrollDate use the
 * pattern yyyy-MM-dd both when bound from request parameters (DateTimeFormat) and when read or
 * written as JSON (JsonFormat), so only the date part appears in that text. Graduation year and
 * month are separate strings.
 */
package com.drarara.basedata.sync.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 毕业生临时表实体类
 *
 */
@Data
@ApiModel(value = "GraduatesView对象", description = "毕业生临时表")
public class GraduatesView  {

	private static final long serialVersionUID = 1L;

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
	private String genderCode;
	/**
	 * 民族
	 */
	@ApiModelProperty(value = "民族")
	private String nationCode;
	/**
	 * 学位
	 */
	@ApiModelProperty(value = "学位")
	private String degreeCode;
	/**
	 * 在校时长，单位：年
	 */
	@ApiModelProperty(value = "在校时长，单位：年")
	private String lengthOfSchooling;
	/**
	 * 学生类别
	 */
	@ApiModelProperty(value = "学生类别")
	private String studentTypeCode;
	/**
	 * 籍贯
	 */
	@ApiModelProperty(value = "籍贯")
	private String nativePlaceCode;
	/**
	 * 籍贯
	 */
	@ApiModelProperty(value = "籍贯")
	private String nativePlaceName;
	/**
	 * 学历
	 */
	@ApiModelProperty(value = "学历")
	private String educationType;
	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	/**
	 * 培养层次名称
	 */
	@ApiModelProperty(value = "培养层次名称")
	private String trainingLevelName;
	/**
	 * 政治面貌
	 */
	@ApiModelProperty(value = "政治面貌")
	private String politicsStatusCode;
	/**
	 * 身份证号
	 */
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	/**
	 * 生日
	 */
	@ApiModelProperty(value = "生日")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;
	/**
	 * 入学日期
	 */
	@ApiModelProperty(value = "入学日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enrollDate;
	/**
	 * 家庭住址
	 */
	@ApiModelProperty(value = "家庭住址")
	private String homeAddress;
	/**
	 * 家庭住址邮编
	 */
	@ApiModelProperty(value = "家庭住址邮编")
	private String homeZipCode;
	/**
	 * 家庭电话
	 */
	@ApiModelProperty(value = "家庭电话")
	private String homePhone;
	/**
	 * 个人住址
	 */
	@ApiModelProperty(value = "个人住址")
	private String personalAddress;
	/**
	 * 电子邮件
	 */
	@ApiModelProperty(value = "电子邮件")
	private String email;
	/**
	 * 电话
	 */
	@ApiModelProperty(value = "电话")
	private String mobile;
	/**
	 * 手机
	 */
	@ApiModelProperty(value = "手机")
	private String personPhone;
	/**
	 * 毕业年份
	 */
	@ApiModelProperty(value = "毕业年份")
	private String graduationYear;
	/**
	 * 毕业月份
	 */
	@ApiModelProperty(value = "毕业月份")
	private String graduationMonth;


}
