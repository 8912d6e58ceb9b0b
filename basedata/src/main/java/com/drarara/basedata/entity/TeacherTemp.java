/*
 * Staging row in base_teacher_temp for a staff record, with identity, origin, education, post,
 * contact, bank and profile fields, plus syncStatus, remark and tenantId for tracking. Nearly
 * every field is a String, including height, weight and empJobDate, so values stay as text. Only
 * birthday and toDate are Dates, and both are bound and serialized with the yyyy-MM-dd pattern.
 * Equality compares these fields together with the inherited BasicEntity ones.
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
 * 同步教职工临时表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("base_teacher_temp")
@ApiModel(value = "TeacherTemp对象", description = "同步教职工临时表")
public class TeacherTemp extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The staff member is identified in this row by this text number; the row has no numeric
	 * teacher id field.
	 */
	@ApiModelProperty(value = "教工号")
	private String teacherNo;

	@ApiModelProperty(value = "姓名")
	private String teacherName;

	@ApiModelProperty(value = "姓名拼音")
	private String teacherNameSpell;

	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * Parsed from strings such as 1980-03-09 by both Spring binding and Jackson. A value with a
	 * time part or another layout fails to convert.
	 */
	@ApiModelProperty(value = "出生日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;

	@ApiModelProperty(value = "身份证件类型")
	private String idType;

	@ApiModelProperty(value = "身份证号")
	private String idNo;

	@ApiModelProperty(value = "证件有效期")
	private String idValid;

	@ApiModelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "籍贯")
	private String nativePlace;

	@ApiModelProperty(value = "国籍")
	private String nationality;

	@ApiModelProperty(value = "出生地")
	private String birthPlace;

	@ApiModelProperty(value = "户口所在地")
	private String registeredPlace;

	@ApiModelProperty(value = "档案所在地")
	private String archivesPlace;

	@ApiModelProperty(value = "现居住地")
	private String nowPlace;

	@ApiModelProperty(value = "学历")
	private String education;

	@ApiModelProperty(value = "学位")
	private String degree;

	/**
	 * A String, unlike the Long deptId fields elsewhere, so it holds the unit code text as given,
	 * next to deptName.
	 */
	@ApiModelProperty(value = "所属单位代码")
	private String deptId;

	@ApiModelProperty(value = "所属单位名称")
	private String deptName;

	@ApiModelProperty(value = "附属单位名称")
	private String deptSubName;

	@ApiModelProperty(value = "教工类别")
	private String teacherType;

	@ApiModelProperty(value = "当前职称")
	private String currentTitle;

	@ApiModelProperty(value = "当前岗位")
	private String currentPosition;

	@ApiModelProperty(value = "行政级别")
	private String administrativeLevel;

	/**
	 * Holds the staffing category. Lombok derives getAurhType and setAurhType from this field name
	 * as it stands, so renaming the field changes the accessor names.
	 */
	@ApiModelProperty(value = "编制类别")
	private String aurhType;

	@ApiModelProperty(value = "当前状态")
	private String state;

	/**
	 * The date of coming to the school, with the same yyyy-MM-dd handling as birthday.
	 */
	@ApiModelProperty(value = "来校日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date toDate;

	/**
	 * Year and month kept as a String, so no date validation or conversion happens here.
	 */
	@ApiModelProperty(value = "参加工作年月")
	private String empJobDate;

	@ApiModelProperty(value = "工作类型")
	private String jobType;

	@ApiModelProperty(value = "手机号码")
	private String phone;

	@ApiModelProperty(value = "办公电话")
	private String officeTel;

	@ApiModelProperty(value = "开户银行")
	private String openBank;

	@ApiModelProperty(value = "银行账号")
	private String bankNumber;

	@ApiModelProperty(value = "港澳台侨外")
	private String gatqw;

	@ApiModelProperty(value = "宗教信仰")
	private String religion;

	@ApiModelProperty(value = "所在校区")
	private String campus;

	@ApiModelProperty(value = "办公地址")
	private String officeAddress;

	@ApiModelProperty(value = "健康状况")
	private String healthCondition;

	/**
	 * Height and weight are Strings, so units and decimals arrive exactly as supplied and no
	 * numeric checks apply.
	 */
	@ApiModelProperty(value = "身高")
	private String height;

	@ApiModelProperty(value = "体重")
	private String weight;

	@ApiModelProperty(value = "血型")
	private String bloodType;

	@ApiModelProperty(value = "档案编号")
	private String archivesNo;

	@ApiModelProperty(value = "详细地址")
	private String detailPlace;

	@ApiModelProperty(value = "微信")
	private String wechat;

	@ApiModelProperty(value = "QQ")
	private String qq;

	@ApiModelProperty(value = "电子邮箱")
	private String email;

	@ApiModelProperty(value = "毕业院校")
	private String graduateUniversity;

	@ApiModelProperty(value = "分管工作")
	private String chargeWork;

	@ApiModelProperty(value = "辅导员年限")
	private String instructorYear;

	@ApiModelProperty(value = "寄语")
	private String sendWord;

	@ApiModelProperty(value = "座右铭")
	private String mottoWord;

	@ApiModelProperty(value = "是否住学生宿舍")
	private String isStuDorm;

	@ApiModelProperty(value = "短号")
	private String shortPhone;

	@ApiModelProperty(value = "备注说明")
	private String extdesc;

	/**
	 * The annotation lists 0, 1 and 9 as the states. The remark field below is a general note kept
	 * next to the status.
	 */
	@ApiModelProperty(value = "同步状态 0未同步 1已同步 9同步失败")
	private Integer syncStatus;

	@ApiModelProperty(value = "备注")
	private String remark;

	/**
	 * The tenant id is declared directly on this row as a String.
	 */
	@ApiModelProperty(value = "租户id")
	private String tenantId;

}
