/*
 * Maps one row of base_graduates_temp, which stages one graduate's personal, enrollment and
 * graduation data for the sync, with a sync status and a tenant id; the columns shared by entities
 * come from BasicEntity. Dates are java.util.Date with a date-only format, and every other value
 * is text.
 */
package com.drarara.basedata.sync.entity;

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
 * 毕业生临时表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_graduates_temp")
@ApiModel(value = "GraduatesTemp对象", description = "毕业生临时表")
public class GraduatesTemp extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * Gender, nation, degree, student type and politics status are held as codes, not display
	 * names.
	 */
	@ApiModelProperty(value = "性别")
	private String genderCode;

	@ApiModelProperty(value = "民族")
	private String nationCode;

	@ApiModelProperty(value = "学位")
	private String degreeCode;

	/**
	 * Length of schooling in years is held as text, for example "4", not as a number.
	 */
	@ApiModelProperty(value = "在校时长，单位：年")
	private String lengthOfSchooling;

	@ApiModelProperty(value = "学生类别")
	private String studentTypeCode;

	/**
	 * Native place is kept both as a code and as a name, and nothing in this class makes the two
	 * match.
	 */
	@ApiModelProperty(value = "籍贯")
	private String nativePlaceCode;

	@ApiModelProperty(value = "籍贯名称")
	private String nativePlaceName;

	@ApiModelProperty(value = "学历")
	private String educationType;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "培养层次名称")
	private String trainingLevelName;

	@ApiModelProperty(value = "政治面貌")
	private String politicsStatusCode;

	@ApiModelProperty(value = "身份证号")
	private String idCard;

	/**
	 * Both annotations use yyyy-MM-dd, so Spring form binding and Jackson JSON read and write the
	 * same date-only text, for example 2001-05-20; Jackson output drops any time of day.
	 */
	@ApiModelProperty(value = "生日")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;

	/**
	 * The same date-only format as birthday, for both form binding and JSON.
	 */
	@ApiModelProperty(value = "入学日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enrollDate;

	@ApiModelProperty(value = "家庭住址")
	private String homeAddress;

	@ApiModelProperty(value = "家庭住址邮编")
	private String homeZipCode;

	@ApiModelProperty(value = "家庭电话")
	private String homePhone;

	@ApiModelProperty(value = "个人住址")
	private String personalAddress;

	@ApiModelProperty(value = "电子邮件")
	private String email;

	@ApiModelProperty(value = "电话")
	private String mobile;

	@ApiModelProperty(value = "手机")
	private String personPhone;

	/**
	 * Graduation year and month are separate text fields, not one date value.
	 */
	@ApiModelProperty(value = "毕业年份")
	private String graduationYear;

	@ApiModelProperty(value = "毕业月份")
	private String graduationMonth;

	/**
	 * Only 0, 1 and 9 are described, and nothing here enforces that range.
	 */
	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	private Integer syncStatus;

	@ApiModelProperty(value = "租户id")
	private String tenantId;

}
