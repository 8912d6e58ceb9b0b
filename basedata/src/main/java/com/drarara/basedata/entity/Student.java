/*
 * Maps one row of the base_student table to a Java object through MyBatis-Plus, and is also the
 * shape in which student data is bound from requests and written out as JSON. Lombok generates the
 * accessors, equals and hashCode; callSuper = true makes equality also compare the fields
 * inherited from TenantBasicEntity. Jackson writes the Long ids and two Integer fields as strings
 * and the three dates as yyyy-MM-dd. The framework's secure flags mark the class and two of its
 * fields.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * Student对象
 * 学生表
 */
@Data
@TableName("base_student")
@ApiModel(value = "Student对象", description = "学生表")
@SecureClassFlag
@EqualsAndHashCode(callSuper = true)
public class Student extends TenantBasicEntity implements Serializable {

	/**
	 * Keep this stable, or serialized instances from before a change cannot be read back.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * Long ids go out as JSON strings, since JavaScript numbers lose precision above 2^53. Nulls
	 * are written by BaseDataNullJsonSerializer. The same pair is used on every id field.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	/**
	 * Written as a string like the id fields, e.g. grade 2021 becomes "2021".
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty(value = "生日")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "籍贯")
	private String nativePlace;

	@SecureFieldFlag
	@ApiModelProperty(value = "身份证号")
	private String idCard;

	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "备注")
	private String remark;

	@ApiModelProperty(value = "姓名拼音")
	private String namePinyin;

	@ApiModelProperty(value = "曾用名")
	private String usedName;

	@ApiModelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "证件类型")
	private String idType;

	@ApiModelProperty(value = "证件有效期")
	private String idValidity;

	/**
	 * Stored as its own value, and nothing in this class derives it from birthday, so the two stay
	 * consistent only if whoever sets them keeps them so.
	 */
	@ApiModelProperty(value = "年龄")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer age;

	@ApiModelProperty(value = "国籍")
	private String nationality;

	@ApiModelProperty(value = "辅修专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long minorId;

	/**
	 * exist = false means MyBatis-Plus maps no column of base_student here, so this value is never
	 * saved or loaded with the row.
	 */
	@ApiModelProperty(value = "专业方向名称")
	@TableField(exist = false)
	private String directionName;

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
	 * Yes/no states such as this one and the ones below are held as Strings, not Booleans, so this
	 * class puts no limit on which codes are stored.
	 */
	@ApiModelProperty(value = "是否在籍")
	private String isAbsentee;

	@ApiModelProperty(value = "是否在校")
	private String isInSchool;

	@ApiModelProperty(value = "毕业状态")
	private String studentGraduate;

	/**
	 * Uses the same date handling as birthday; nothing here checks that enrollment comes before
	 * expectedGraduationDate.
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

	/**
	 * Flagged for secure-field handling in the same way as idCard.
	 */
	@SecureFieldFlag
	@ApiModelProperty(value = "开户卡号")
	private String bankNumber;

	/**
	 * These extra fields are also not columns; they carry request or query data alongside the
	 * entity.
	 */
	@TableField(exist = false)
	private String phone;
	/**
	 * Like phone, these three are not persisted and carry no Swagger description, so API docs give
	 * no meaning for them.
	 */
	@TableField(exist = false)
	private String by1;
	@TableField(exist = false)
	private String by2;
	@TableField(exist = false)
	private String by3;
	/**
	 * Carried only with the request; it is never written to base_student, so reading the row back
	 * leaves it null.
	 */
	@TableField(exist = false)
	private String saveType;
	@TableField(exist = false)
	private String candidateNo;

	/**
	 * A second department id held apart from deptId, so a student's own department and managing
	 * department can differ.
	 */
	@ApiModelProperty(value = "管理院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long manageDeptId;
}
