/*
 * Carries one staff record in source form as a plain data class with no table mapping and no
 * parent type, so it declares no id or audit columns. It has the same fields as TeacherTemp, plus
 * nativePlace and birthPlace, and without syncStatus or tenantId.
 */
package com.drarara.basedata.sync.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 同步教职工视图 实体类
 */
@Data
@ApiModel(value = "TeacherView对象", description = "同步教职工视图")
public class TeacherView {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "教职工号")
	private String teacherNo;

	@ApiModelProperty(value = "姓名")
	private String teacherName;

	@ApiModelProperty(value = "姓名拼音")
	private String teacherNameSpell;

	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * Birthday binds and serialises as yyyy-MM-dd in both form and JSON input and output, for
	 * example 1980-03-15.
	 */
	@ApiModelProperty(value = "出生日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;

	@ApiModelProperty(value = "证件类别")
	private String idType;

	@ApiModelProperty(value = "证件号")
	private String idNo;

	/**
	 * The ID validity date is plain text and is never parsed.
	 */
	@ApiModelProperty(value = "证件有效日期")
	private String idValid;

	@ApiModelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "国籍")
	private String nationality;

	@ApiModelProperty(value = "受教育程度")
	private String education;

	@ApiModelProperty(value = "学位")
	private String degree;

	/**
	 * The department is given three ways here, as text id, code and name, plus a short name.
	 */
	@ApiModelProperty(value = "院系id")
	private String deptId;

	@ApiModelProperty(value = "学院名称")
	private String deptName;

	@ApiModelProperty(value = "院系代码")
	private String deptCode;

	@ApiModelProperty(value = "院系简称")
	private String deptSubName;

	@ApiModelProperty(value = "教师类别")
	private String teacherType;

	@ApiModelProperty(value = "现任职称")
	private String currentTitle;

	@ApiModelProperty(value = "现任职务")
	private String currentPosition;

	@ApiModelProperty(value = "行政等级")
	private String administrativeLevel;

	@ApiModelProperty(value = "教职工类型")
	private String aurhType;

	@ApiModelProperty(value = "教职工状态")
	private String state;

	/**
	 * The only other Date field besides birthday, with the same date-only format.
	 */
	@ApiModelProperty(value = "聘用结束日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date toDate;

	/**
	 * The date of joining the unit is plain text, unlike birthday and toDate.
	 */
	@ApiModelProperty(value = "入本单位工作时间")
	private String empJobDate;

	@ApiModelProperty(value = "在编状态")
	private String jobType;

	@ApiModelProperty(value = "手机")
	private String phone;

	@ApiModelProperty(value = "办公电话")
	private String officeTel;

	@ApiModelProperty(value = "开户银行")
	private String openBank;

	@ApiModelProperty(value = "银行卡号")
	private String bankNumber;

	@ApiModelProperty(value = "港澳台侨外")
	private String gatqw;

	@ApiModelProperty(value = "宗教信仰")
	private String religion;

	@ApiModelProperty(value = "校区")
	private String campus;

	@ApiModelProperty(value = "办公地点")
	private String officeAddress;

	@ApiModelProperty(value = "健康状况")
	private String healthCondition;

	/**
	 * Height and weight are text in CM and KG, not numbers.
	 */
	@ApiModelProperty(value = "身高（CM）")
	private String height;

	@ApiModelProperty(value = "体重（KG）")
	private String weight;

	@ApiModelProperty(value = "血型（ABO）")
	private String bloodType;

	@ApiModelProperty(value = "档案号")
	private String archivesNo;

	@ApiModelProperty(value = "详细地址")
	private String detailPlace;

	@ApiModelProperty(value = "微信")
	private String wechat;

	@ApiModelProperty(value = "QQ")
	private String qq;

	@ApiModelProperty(value = "电子邮箱")
	private String email;

	@ApiModelProperty(value = "毕业大学")
	private String graduateUniversity;

	@ApiModelProperty(value = "主要工作")
	private String chargeWork;

	@ApiModelProperty(value = "任导师/辅导员年限")
	private String instructorYear;

	@ApiModelProperty(value = "寄语")
	private String sendWord;

	@ApiModelProperty(value = "座右铭")
	private String mottoWord;

	@ApiModelProperty(value = "学生公寓住宿")
	private String isStuDorm;

	@ApiModelProperty(value = "短号")
	private String shortPhone;

	@ApiModelProperty(value = "专业技术等级或职务名称")
	private String skillLevelName;

	@ApiModelProperty(value = "专业技术等级或职务编号")
	private String skillLevelCode;

	/**
	 * nativePlace and birthPlace appear only in this class; TeacherTemp has no field to hold them.
	 */
	@ApiModelProperty(value = "籍贯")
	private String nativePlace;

	@ApiModelProperty(value = "出生地")
	private String birthPlace;

}
