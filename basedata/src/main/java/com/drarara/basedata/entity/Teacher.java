/*
 * Maps one row of table base_teacher for MyBatis-Plus and adds these columns to the ones
 * TenantBasicEntity already carries. The data lives in a plain mutable bean with one getter and
 * one setter per field. Spring binds the three Date fields from request parameters, and Jackson
 * reads and writes them using the patterns declared on the fields and setters. deptId is written
 * to JSON as a string. equals and hashCode first defer to the parent class and then walk the same
 * field list with deptId first, so a field added here has to go into both.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Teacher 实体类
 **/
@TableName("base_teacher")
@ApiModel(value = "Teacher对象", description = "教职工表")
@SecureClassFlag
public class Teacher extends TenantBasicEntity implements Serializable {

	/**
	 * Pinned at 1L, so Java serialization treats streams written before a field was added as
	 * compatible. When such an older stream is read, any field it lacks stays null.
	 */
	private static final long serialVersionUID = 1L;

	/* 教工号 */
	@ApiModelProperty(value = "教工号")
	private String teacherNo;
	/* 姓名 */
	@ApiModelProperty(value = "姓名")
	private String teacherName;
	/* 姓名拼音 */
	@ApiModelProperty(value = "姓名拼音")
	private String teacherNameSpell;
	/* 性别 */
	@ApiModelProperty(value = "性别")
	private String sex;
	/* 出生日期 */
	@ApiModelProperty(value = "出生日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;
	/* 身份证件类型 */
	@ApiModelProperty(value = "身份证件类型")
	private String idType;
	/** 身份证号 */
	@SecureFieldFlag
	@ApiModelProperty(value = "身份证号")
	private String idNo;
	/* 证件有效期 */
	@ApiModelProperty(value = "证件有效期")
	private String idValid;
	/* 民族 */
	@ApiModelProperty(value = "民族")
	private String nation;
	/* 政治面貌 */
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;
	/* 籍贯 */
	@ApiModelProperty(value = "籍贯")
	private String nativePlace;
	/* 国籍 */
	@ApiModelProperty(value = "国籍")
	private String nationality;
	/* 出生地 */
	@ApiModelProperty(value = "出生地")
	private String birthPlace;
	/* 户口所在地 */
	@ApiModelProperty(value = "户口所在地")
	private String registeredPlace;
	/* 档案所在地 */
	@ApiModelProperty(value = "档案所在地")
	private String archivesPlace;
	/* 现居住地 */
	@ApiModelProperty(value = "现居住地")
	private String nowPlace;
	/* 学历 */
	@ApiModelProperty(value = "学历")
	private String education;
	/* 学位 */
	@ApiModelProperty(value = "学位")
	private String degree;
	/* 所属单位 */
	@ApiModelProperty(value = "所属单位")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	/* 附属单位 */
	@ApiModelProperty(value = "附属单位")
	private String deptSubId;
	/* 教工类别 */
	@ApiModelProperty(value = "教工类别")
	private String teacherType;
	/* 当前职称 */
	@ApiModelProperty(value = "当前职称")
	private String currentTitle;
	/* 当前岗位 */
	@ApiModelProperty(value = "当前岗位")
	private String currentPosition;
	/* 编制类别 */
	@ApiModelProperty(value = "编制类别")
	private String aurhType;
	/* 当前状态 */
	@ApiModelProperty(value = "当前状态")
	private String state;
	/* 来校日期 */
	@ApiModelProperty(value = "来校日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date toDate;
	/* 参加工作年月 */
	@ApiModelProperty(value = "参加工作年月")
	private String empJobDate;
	/* 工作类型 */
	@ApiModelProperty(value = "工作类型")
	private String jobType;
	/* 手机号码 */
	@SecureFieldFlag
	@ApiModelProperty(value = "手机号码")
	private String phone;
	/* 办公电话 */
	@ApiModelProperty(value = "办公电话")
	private String officeTel;
	/* 开户银行 */
	@ApiModelProperty(value = "开户银行")
	private String openBank;
	/* 银行卡号 */
	@SecureFieldFlag
	@ApiModelProperty(value = "银行卡号")
	private String bankNumber;
	/* 港澳台侨外 */
	@ApiModelProperty(value = "港澳台侨外")
	private String gatqw;
	/* 毕业学校 */
	@ApiModelProperty(value = "毕业学校")
	private String graduateUniversity;
	/* 宗教信仰 */
	@ApiModelProperty(value = "宗教信仰")
	private String religion;
	/* 所属校区 */
	@ApiModelProperty(value = "所属校区")
	private String campus;
	/* 办公地址 */
	@ApiModelProperty(value = "办公地址")
	private String officeAddress;
	/* 健康状况 */
	@ApiModelProperty(value = "健康状况")
	private String healthCondition;
	/* 身高 */
	@ApiModelProperty(value = "身高")
	private String height;
	/* 体重 */
	@ApiModelProperty(value = "体重")
	private String weight;
	/* 血型 */
	@ApiModelProperty(value = "血型")
	private String bloodType;
	/* 档案编号 */
	@ApiModelProperty(value = "档案编号")
	private String archivesNo;
	/* 居住详细地址 */
	@ApiModelProperty(value = "居住详细地址")
	private String detailPlace;
	/* 微信 */
	@ApiModelProperty(value = "微信")
	private String wechat;
	/* qq */
	@ApiModelProperty(value = "qq")
	private String qq;
	/* 邮箱 */
	@ApiModelProperty(value = "邮箱")
	private String email;
	/* 备注 */
	@ApiModelProperty(value = "备注")
	private String remark;
	/* 行政级别 */
	@ApiModelProperty(value = "行政级别")
	private String administrativeLevel;
	/* 教师所学专业 */
	@ApiModelProperty(value = "教师所学专业")
	private String teacherMajor;
	/* 开始从事学生工作时间 */
	@ApiModelProperty(value = "开始从事学生工作时间")
	@DateTimeFormat(pattern = "yyyy-MM")
	@JsonFormat(pattern = "yyyy-MM")
	private Date empStuworkDate;
	/* 从事辅导员工作年限 */
	@ApiModelProperty(value = "从事辅导员工作年限")
	private String instructorYear;
	/* 分管工作 */
	@ApiModelProperty(value = "分管工作")
	private String chargeWork;
	/* 寄语 */
	@ApiModelProperty(value = "寄语")
	private String sendWord;
	/* 座右铭 */
	@ApiModelProperty(value = "座右铭")
	private String mottoWord;
	/* 是否入住学生公寓 */
	@ApiModelProperty(value = "是否入住学生公寓")
	private String isStuDorm;
	/* 手机短号 */
	@ApiModelProperty(value = "手机短号")
	private String shortPhone;
	/* 专业技术职务级别 */
	@ApiModelProperty(value = "专业技术职务级别")
	private String positionLevel;
	/* 是否展示 */
	@ApiModelProperty(value = "是否展示")
	private String isShow;

	/**
	 * Every getter returns the field as stored, and toString, equals and hashCode read fields only
	 * through these getters. A subclass that overrides a getter therefore changes all three of
	 * those methods as well.
	 */
	public String getTeacherNo() {
		return this.teacherNo;
	}

	/**
	 * No trimming or normalising happens on the way in or out, so "Li" and "Li " are different
	 * names to equals.
	 */
	public String getTeacherName() {
		return this.teacherName;
	}

	public String getTeacherNameSpell() {
		return this.teacherNameSpell;
	}

	public String getSex() {
		return this.sex;
	}

	/**
	 * Returns the stored Date reference itself rather than a copy. Calling setTime on the result
	 * therefore changes this entity, including its hashCode.
	 */
	public Date getBirthday() {
		return this.birthday;
	}

	public String getIdType() {
		return this.idType;
	}

	public String getIdNo() {
		return this.idNo;
	}

	public String getIdValid() {
		return this.idValid;
	}

	public String getNation() {
		return this.nation;
	}

	public String getPoliticsCode() {
		return this.politicsCode;
	}

	public String getNativePlace() {
		return this.nativePlace;
	}

	public String getNationality() {
		return this.nationality;
	}

	public String getBirthPlace() {
		return this.birthPlace;
	}

	public String getRegisteredPlace() {
		return this.registeredPlace;
	}

	public String getArchivesPlace() {
		return this.archivesPlace;
	}

	public String getNowPlace() {
		return this.nowPlace;
	}

	public String getEducation() {
		return this.education;
	}

	public String getDegree() {
		return this.degree;
	}

	/**
	 * deptId is the only Long field. Its field annotation makes Jackson write it through
	 * ToStringSerializer, so 1234567890123456789 goes out as the JSON string "1234567890123456789"
	 * rather than a number. A JavaScript client reading it as a number would lose digits beyond
	 * 2^53. When deptId is null, BaseDataNullJsonSerializer writes it instead.
	 */
	public Long getDeptId() {
		return this.deptId;
	}

	/**
	 * Unlike deptId, this id is held as a String, so it needs no serializer of its own and goes to
	 * JSON as ordinary text.
	 */
	public String getDeptSubId() {
		return this.deptSubId;
	}

	public String getTeacherType() {
		return this.teacherType;
	}

	public String getCurrentTitle() {
		return this.currentTitle;
	}

	public String getCurrentPosition() {
		return this.currentPosition;
	}

	public String getAurhType() {
		return this.aurhType;
	}

	/**
	 * state is free text; no set of allowed values is checked here, and equals compares it
	 * case-sensitively.
	 */
	public String getState() {
		return this.state;
	}

	/**
	 * Shares the yyyy-MM-dd pattern with birthday, so JSON output keeps only the calendar day. A
	 * Date holding 09:30 on 2020-09-01 is written as "2020-09-01".
	 */
	public Date getToDate() {
		return this.toDate;
	}

	/**
	 * Although it names a year and month, empJobDate is a String with no format annotation. Text
	 * such as "2015-07" or "2015.07" is stored and returned unchanged, unlike the Date fields.
	 */
	public String getEmpJobDate() {
		return this.empJobDate;
	}

	public String getJobType() {
		return this.jobType;
	}

	public String getPhone() {
		return this.phone;
	}

	public String getOfficeTel() {
		return this.officeTel;
	}

	public String getOpenBank() {
		return this.openBank;
	}

	public String getBankNumber() {
		return this.bankNumber;
	}

	public String getGatqw() {
		return this.gatqw;
	}

	public String getGraduateUniversity() {
		return this.graduateUniversity;
	}

	public String getReligion() {
		return this.religion;
	}

	public String getCampus() {
		return this.campus;
	}

	public String getOfficeAddress() {
		return this.officeAddress;
	}

	public String getHealthCondition() {
		return this.healthCondition;
	}

	/**
	 * height and weight are Strings with no unit or numeric check, so "175" and "175cm" are both
	 * accepted and count as different values in equals.
	 */
	public String getHeight() {
		return this.height;
	}

	public String getWeight() {
		return this.weight;
	}

	public String getBloodType() {
		return this.bloodType;
	}

	public String getArchivesNo() {
		return this.archivesNo;
	}

	public String getDetailPlace() {
		return this.detailPlace;
	}

	public String getWechat() {
		return this.wechat;
	}

	public String getQq() {
		return this.qq;
	}

	/**
	 * No email syntax is checked anywhere in this class; any text, including an empty string, is
	 * stored.
	 */
	public String getEmail() {
		return this.email;
	}

	public String getRemark() {
		return this.remark;
	}

	public String getAdministrativeLevel() {
		return this.administrativeLevel;
	}

	public String getTeacherMajor() {
		return this.teacherMajor;
	}

	/**
	 * Uses the coarser yyyy-MM pattern, so JSON output drops the day. A stored Date of 2019-09-15
	 * is written as "2019-09" and comes back on the next read as the first of that month.
	 */
	public Date getEmpStuworkDate() {
		return this.empStuworkDate;
	}

	public String getInstructorYear() {
		return this.instructorYear;
	}

	public String getChargeWork() {
		return this.chargeWork;
	}

	public String getSendWord() {
		return this.sendWord;
	}

	public String getMottoWord() {
		return this.mottoWord;
	}

	/**
	 * This flag is a String rather than a boolean, so whatever text the caller sends is kept as-is
	 * and compared case-sensitively.
	 */
	public String getIsStuDorm() {
		return this.isStuDorm;
	}

	public String getShortPhone() {
		return this.shortPhone;
	}

	public String getPositionLevel() {
		return this.positionLevel;
	}

	/**
	 * Like isStuDorm, isShow is a String, so null, "" and any code value are distinct states to
	 * equals.
	 */
	public String getIsShow() {
		return this.isShow;
	}

	/**
	 * Setters assign without validation, so null is accepted. teacherNo feeds hashCode, so
	 * changing it while the object sits in a HashSet or is a HashMap key leaves it filed under the
	 * old hash, where lookups no longer find it.
	 */
	public void setTeacherNo(final String teacherNo) {
		this.teacherNo = teacherNo;
	}

	public void setTeacherName(final String teacherName) {
		this.teacherName = teacherName;
	}

	public void setTeacherNameSpell(final String teacherNameSpell) {
		this.teacherNameSpell = teacherNameSpell;
	}

	public void setSex(final String sex) {
		this.sex = sex;
	}

	/**
	 * Jackson uses this pattern when reading JSON into the field. "1990-05-20" becomes a Date at
	 * the start of that day in the mapper's time zone, because no zone is given, and "1990/05/20"
	 * fails to parse.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setBirthday(final Date birthday) {
		this.birthday = birthday;
	}

	public void setIdType(final String idType) {
		this.idType = idType;
	}

	/**
	 * Stores the number exactly as given; no length or checksum is verified before assignment.
	 */
	public void setIdNo(final String idNo) {
		this.idNo = idNo;
	}

	public void setIdValid(final String idValid) {
		this.idValid = idValid;
	}

	public void setNation(final String nation) {
		this.nation = nation;
	}

	public void setPoliticsCode(final String politicsCode) {
		this.politicsCode = politicsCode;
	}

	public void setNativePlace(final String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public void setNationality(final String nationality) {
		this.nationality = nationality;
	}

	public void setBirthPlace(final String birthPlace) {
		this.birthPlace = birthPlace;
	}

	public void setRegisteredPlace(final String registeredPlace) {
		this.registeredPlace = registeredPlace;
	}

	public void setArchivesPlace(final String archivesPlace) {
		this.archivesPlace = archivesPlace;
	}

	public void setNowPlace(final String nowPlace) {
		this.nowPlace = nowPlace;
	}

	public void setEducation(final String education) {
		this.education = education;
	}

	public void setDegree(final String degree) {
		this.degree = degree;
	}

	/**
	 * Accepts null. A null deptId is still written to JSON through BaseDataNullJsonSerializer
	 * rather than as a plain null, because of the nullsUsing setting on the field.
	 */
	public void setDeptId(final Long deptId) {
		this.deptId = deptId;
	}

	public void setDeptSubId(final String deptSubId) {
		this.deptSubId = deptSubId;
	}

	public void setTeacherType(final String teacherType) {
		this.teacherType = teacherType;
	}

	public void setCurrentTitle(final String currentTitle) {
		this.currentTitle = currentTitle;
	}

	public void setCurrentPosition(final String currentPosition) {
		this.currentPosition = currentPosition;
	}

	public void setAurhType(final String aurhType) {
		this.aurhType = aurhType;
	}

	public void setState(final String state) {
		this.state = state;
	}

	/**
	 * Same reading rule as setBirthday: the input text must match yyyy-MM-dd, for example
	 * "2020-09-01".
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setToDate(final Date toDate) {
		this.toDate = toDate;
	}

	public void setEmpJobDate(final String empJobDate) {
		this.empJobDate = empJobDate;
	}

	public void setJobType(final String jobType) {
		this.jobType = jobType;
	}

	/**
	 * Plain assignment; the flag on the field is the only marker this class puts on the value.
	 */
	public void setPhone(final String phone) {
		this.phone = phone;
	}

	public void setOfficeTel(final String officeTel) {
		this.officeTel = officeTel;
	}

	public void setOpenBank(final String openBank) {
		this.openBank = openBank;
	}

	public void setBankNumber(final String bankNumber) {
		this.bankNumber = bankNumber;
	}

	public void setGatqw(final String gatqw) {
		this.gatqw = gatqw;
	}

	public void setGraduateUniversity(final String graduateUniversity) {
		this.graduateUniversity = graduateUniversity;
	}

	public void setReligion(final String religion) {
		this.religion = religion;
	}

	public void setCampus(final String campus) {
		this.campus = campus;
	}

	public void setOfficeAddress(final String officeAddress) {
		this.officeAddress = officeAddress;
	}

	public void setHealthCondition(final String healthCondition) {
		this.healthCondition = healthCondition;
	}

	public void setHeight(final String height) {
		this.height = height;
	}

	public void setWeight(final String weight) {
		this.weight = weight;
	}

	public void setBloodType(final String bloodType) {
		this.bloodType = bloodType;
	}

	public void setArchivesNo(final String archivesNo) {
		this.archivesNo = archivesNo;
	}

	public void setDetailPlace(final String detailPlace) {
		this.detailPlace = detailPlace;
	}

	public void setWechat(final String wechat) {
		this.wechat = wechat;
	}

	public void setQq(final String qq) {
		this.qq = qq;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	public void setAdministrativeLevel(final String administrativeLevel) {
		this.administrativeLevel = administrativeLevel;
	}

	public void setTeacherMajor(final String teacherMajor) {
		this.teacherMajor = teacherMajor;
	}

	/**
	 * The month-only pattern applies on reading too. "2019-09" becomes a Date for the first day of
	 * September 2019 at midnight in the mapper's time zone, and a full date string such as
	 * "2019-09-15" does not match this pattern.
	 */
	@JsonFormat(pattern = "yyyy-MM")
	public void setEmpStuworkDate(final Date empStuworkDate) {
		this.empStuworkDate = empStuworkDate;
	}

	public void setInstructorYear(final String instructorYear) {
		this.instructorYear = instructorYear;
	}

	public void setChargeWork(final String chargeWork) {
		this.chargeWork = chargeWork;
	}

	public void setSendWord(final String sendWord) {
		this.sendWord = sendWord;
	}

	public void setMottoWord(final String mottoWord) {
		this.mottoWord = mottoWord;
	}

	public void setIsStuDorm(final String isStuDorm) {
		this.isStuDorm = isStuDorm;
	}

	public void setShortPhone(final String shortPhone) {
		this.shortPhone = shortPhone;
	}

	public void setPositionLevel(final String positionLevel) {
		this.positionLevel = positionLevel;
	}

	/**
	 * Last setter. Like the others it returns nothing and performs no checks, so a caller can
	 * build a Teacher field by field in any order.
	 */
	public void setIsShow(final String isShow) {
		this.isShow = isShow;
	}

	/**
	 * Lists every field declared in this class, in declaration order. Inherited fields are left
	 * out because super.toString() is never called.
	 */
	@Override
	public String toString() {
		// Date fields appear here through Date.toString(), not through the yyyy-MM-dd or yyyy-MM
		// JSON patterns, so log text and JSON show dates differently.
		return "Teacher(teacherNo=" + this.getTeacherNo() + ", teacherName=" + this.getTeacherName() + ", teacherNameSpell=" + this.getTeacherNameSpell() + ", sex=" + this.getSex() + ", birthday=" + this.getBirthday() + ", idType=" + this.getIdType() + ", idNo=" + this.getIdNo() + ", idValid=" + this.getIdValid() + ", nation=" + this.getNation() + ", politicsCode=" + this.getPoliticsCode() + ", nativePlace=" + this.getNativePlace() + ", nationality=" + this.getNationality() + ", birthPlace=" + this.getBirthPlace() + ", registeredPlace=" + this.getRegisteredPlace() + ", archivesPlace=" + this.getArchivesPlace() + ", nowPlace=" + this.getNowPlace() + ", education=" + this.getEducation() + ", degree=" + this.getDegree() + ", deptId=" + this.getDeptId() + ", deptSubId=" + this.getDeptSubId() + ", teacherType=" + this.getTeacherType() + ", currentTitle=" + this.getCurrentTitle() + ", currentPosition=" + this.getCurrentPosition() + ", aurhType=" + this.getAurhType() + ", state=" + this.getState() + ", toDate=" + this.getToDate() + ", empJobDate=" + this.getEmpJobDate() + ", jobType=" + this.getJobType() + ", phone=" + this.getPhone() + ", officeTel=" + this.getOfficeTel() + ", openBank=" + this.getOpenBank() + ", bankNumber=" + this.getBankNumber() + ", gatqw=" + this.getGatqw() + ", graduateUniversity=" + this.getGraduateUniversity() + ", religion=" + this.getReligion() + ", campus=" + this.getCampus() + ", officeAddress=" + this.getOfficeAddress() + ", healthCondition=" + this.getHealthCondition() + ", height=" + this.getHeight() + ", weight=" + this.getWeight() + ", bloodType=" + this.getBloodType() + ", archivesNo=" + this.getArchivesNo() + ", detailPlace=" + this.getDetailPlace() + ", wechat=" + this.getWechat() + ", qq=" + this.getQq() + ", email=" + this.getEmail() + ", remark=" + this.getRemark() + ", administrativeLevel=" + this.getAdministrativeLevel() + ", teacherMajor=" + this.getTeacherMajor() + ", empStuworkDate=" + this.getEmpStuworkDate() + ", instructorYear=" + this.getInstructorYear() + ", chargeWork=" + this.getChargeWork() + ", sendWord=" + this.getSendWord() + ", mottoWord=" + this.getMottoWord() + ", isStuDorm=" + this.getIsStuDorm() + ", shortPhone=" + this.getShortPhone() + ", positionLevel=" + this.getPositionLevel() + ", isShow=" + this.getIsShow() + ")";
	}

	/**
	 * Two Teachers are equal only if the parent's equals accepts them and every field declared
	 * here matches. The field comparisons are null-safe, so two nulls count as a match.
	 */
	@Override
	public boolean equals(final Object o) {
		// The identity shortcut skips all the field comparisons when an object is compared with
		// itself.
		if (o == this) {
			return true;
		}
		// instanceof is false for null, so equals(null) returns false here without any further
		// check.
		if (!(o instanceof Teacher)) {
			return false;
		}
		final Teacher other = (Teacher) o;
		// Asks the other object whether it accepts a Teacher. A subclass whose canEqual demands
		// its own type makes teacher.equals(sub) false, matching sub.equals(teacher) and keeping
		// the result symmetric.
		if (!other.canEqual(this)) {
			return false;
		}
		// Inherited state is compared first via the parent's equals. Two Teachers with identical
		// fields here but different inherited values are therefore not equal.
		if (!super.equals(o)) {
			return false;
		}
		// deptId is compared before all other fields, and hashCode also folds it in first. The
		// remaining fields follow in declaration order in both methods, so any reordering should
		// be done in both.
		final Object this$deptId = this.getDeptId();
		final Object other$deptId = other.getDeptId();
		// This pattern counts as a mismatch exactly when one side is null and the other is not, or
		// when both are non-null and equals says no. Both null passes. Example: null versus ""
		// fails, while null versus null passes.
		if (this$deptId == null ? other$deptId != null : !this$deptId.equals(other$deptId)) {
			return false;
		}
		final Object this$teacherNo = this.getTeacherNo();
		final Object other$teacherNo = other.getTeacherNo();
		// String comparison is exact and case-sensitive; "T001" and "t001" differ.
		if (this$teacherNo == null ? other$teacherNo != null : !this$teacherNo.equals(other$teacherNo)) {
			return false;
		}
		final Object this$teacherName = this.getTeacherName();
		final Object other$teacherName = other.getTeacherName();
		if (this$teacherName == null ? other$teacherName != null : !this$teacherName.equals(other$teacherName)) {
			return false;
		}
		final Object this$teacherNameSpell = this.getTeacherNameSpell();
		final Object other$teacherNameSpell = other.getTeacherNameSpell();
		if (this$teacherNameSpell == null ? other$teacherNameSpell != null : !this$teacherNameSpell.equals(other$teacherNameSpell)) {
			return false;
		}
		final Object this$sex = this.getSex();
		final Object other$sex = other.getSex();
		if (this$sex == null ? other$sex != null : !this$sex.equals(other$sex)) {
			return false;
		}
		final Object this$birthday = this.getBirthday();
		final Object other$birthday = other.getBirthday();
		// Date.equals compares milliseconds, so two birthdays that print identically under
		// yyyy-MM-dd but differ by a second are unequal.
		if (this$birthday == null ? other$birthday != null : !this$birthday.equals(other$birthday)) {
			return false;
		}
		final Object this$idType = this.getIdType();
		final Object other$idType = other.getIdType();
		if (this$idType == null ? other$idType != null : !this$idType.equals(other$idType)) {
			return false;
		}
		final Object this$idNo = this.getIdNo();
		final Object other$idNo = other.getIdNo();
		// Compares the stored idNo text directly; no formatting differences are ignored.
		if (this$idNo == null ? other$idNo != null : !this$idNo.equals(other$idNo)) {
			return false;
		}
		final Object this$idValid = this.getIdValid();
		final Object other$idValid = other.getIdValid();
		if (this$idValid == null ? other$idValid != null : !this$idValid.equals(other$idValid)) {
			return false;
		}
		final Object this$nation = this.getNation();
		final Object other$nation = other.getNation();
		if (this$nation == null ? other$nation != null : !this$nation.equals(other$nation)) {
			return false;
		}
		final Object this$politicsCode = this.getPoliticsCode();
		final Object other$politicsCode = other.getPoliticsCode();
		if (this$politicsCode == null ? other$politicsCode != null : !this$politicsCode.equals(other$politicsCode)) {
			return false;
		}
		final Object this$nativePlace = this.getNativePlace();
		final Object other$nativePlace = other.getNativePlace();
		if (this$nativePlace == null ? other$nativePlace != null : !this$nativePlace.equals(other$nativePlace)) {
			return false;
		}
		final Object this$nationality = this.getNationality();
		final Object other$nationality = other.getNationality();
		if (this$nationality == null ? other$nationality != null : !this$nationality.equals(other$nationality)) {
			return false;
		}
		final Object this$birthPlace = this.getBirthPlace();
		final Object other$birthPlace = other.getBirthPlace();
		if (this$birthPlace == null ? other$birthPlace != null : !this$birthPlace.equals(other$birthPlace)) {
			return false;
		}
		final Object this$registeredPlace = this.getRegisteredPlace();
		final Object other$registeredPlace = other.getRegisteredPlace();
		if (this$registeredPlace == null ? other$registeredPlace != null : !this$registeredPlace.equals(other$registeredPlace)) {
			return false;
		}
		final Object this$archivesPlace = this.getArchivesPlace();
		final Object other$archivesPlace = other.getArchivesPlace();
		if (this$archivesPlace == null ? other$archivesPlace != null : !this$archivesPlace.equals(other$archivesPlace)) {
			return false;
		}
		final Object this$nowPlace = this.getNowPlace();
		final Object other$nowPlace = other.getNowPlace();
		if (this$nowPlace == null ? other$nowPlace != null : !this$nowPlace.equals(other$nowPlace)) {
			return false;
		}
		final Object this$education = this.getEducation();
		final Object other$education = other.getEducation();
		if (this$education == null ? other$education != null : !this$education.equals(other$education)) {
			return false;
		}
		final Object this$degree = this.getDegree();
		final Object other$degree = other.getDegree();
		if (this$degree == null ? other$degree != null : !this$degree.equals(other$degree)) {
			return false;
		}
		final Object this$deptSubId = this.getDeptSubId();
		final Object other$deptSubId = other.getDeptSubId();
		if (this$deptSubId == null ? other$deptSubId != null : !this$deptSubId.equals(other$deptSubId)) {
			return false;
		}
		final Object this$teacherType = this.getTeacherType();
		final Object other$teacherType = other.getTeacherType();
		if (this$teacherType == null ? other$teacherType != null : !this$teacherType.equals(other$teacherType)) {
			return false;
		}
		final Object this$currentTitle = this.getCurrentTitle();
		final Object other$currentTitle = other.getCurrentTitle();
		if (this$currentTitle == null ? other$currentTitle != null : !this$currentTitle.equals(other$currentTitle)) {
			return false;
		}
		final Object this$currentPosition = this.getCurrentPosition();
		final Object other$currentPosition = other.getCurrentPosition();
		if (this$currentPosition == null ? other$currentPosition != null : !this$currentPosition.equals(other$currentPosition)) {
			return false;
		}
		final Object this$aurhType = this.getAurhType();
		final Object other$aurhType = other.getAurhType();
		if (this$aurhType == null ? other$aurhType != null : !this$aurhType.equals(other$aurhType)) {
			return false;
		}
		final Object this$state = this.getState();
		final Object other$state = other.getState();
		if (this$state == null ? other$state != null : !this$state.equals(other$state)) {
			return false;
		}
		final Object this$toDate = this.getToDate();
		final Object other$toDate = other.getToDate();
		// Same millisecond rule as birthday: a toDate read from JSON is midnight of its day, while
		// one set in code may carry a time of day and then compare as different.
		if (this$toDate == null ? other$toDate != null : !this$toDate.equals(other$toDate)) {
			return false;
		}
		final Object this$empJobDate = this.getEmpJobDate();
		final Object other$empJobDate = other.getEmpJobDate();
		// Compared as text, so "2015-07" and "2015-7" are different even though they name the same
		// month.
		if (this$empJobDate == null ? other$empJobDate != null : !this$empJobDate.equals(other$empJobDate)) {
			return false;
		}
		final Object this$jobType = this.getJobType();
		final Object other$jobType = other.getJobType();
		if (this$jobType == null ? other$jobType != null : !this$jobType.equals(other$jobType)) {
			return false;
		}
		final Object this$phone = this.getPhone();
		final Object other$phone = other.getPhone();
		if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) {
			return false;
		}
		final Object this$officeTel = this.getOfficeTel();
		final Object other$officeTel = other.getOfficeTel();
		if (this$officeTel == null ? other$officeTel != null : !this$officeTel.equals(other$officeTel)) {
			return false;
		}
		final Object this$openBank = this.getOpenBank();
		final Object other$openBank = other.getOpenBank();
		if (this$openBank == null ? other$openBank != null : !this$openBank.equals(other$openBank)) {
			return false;
		}
		final Object this$bankNumber = this.getBankNumber();
		final Object other$bankNumber = other.getBankNumber();
		if (this$bankNumber == null ? other$bankNumber != null : !this$bankNumber.equals(other$bankNumber)) {
			return false;
		}
		final Object this$gatqw = this.getGatqw();
		final Object other$gatqw = other.getGatqw();
		if (this$gatqw == null ? other$gatqw != null : !this$gatqw.equals(other$gatqw)) {
			return false;
		}
		final Object this$graduateUniversity = this.getGraduateUniversity();
		final Object other$graduateUniversity = other.getGraduateUniversity();
		if (this$graduateUniversity == null ? other$graduateUniversity != null : !this$graduateUniversity.equals(other$graduateUniversity)) {
			return false;
		}
		final Object this$religion = this.getReligion();
		final Object other$religion = other.getReligion();
		if (this$religion == null ? other$religion != null : !this$religion.equals(other$religion)) {
			return false;
		}
		final Object this$campus = this.getCampus();
		final Object other$campus = other.getCampus();
		if (this$campus == null ? other$campus != null : !this$campus.equals(other$campus)) {
			return false;
		}
		final Object this$officeAddress = this.getOfficeAddress();
		final Object other$officeAddress = other.getOfficeAddress();
		if (this$officeAddress == null ? other$officeAddress != null : !this$officeAddress.equals(other$officeAddress)) {
			return false;
		}
		final Object this$healthCondition = this.getHealthCondition();
		final Object other$healthCondition = other.getHealthCondition();
		if (this$healthCondition == null ? other$healthCondition != null : !this$healthCondition.equals(other$healthCondition)) {
			return false;
		}
		final Object this$height = this.getHeight();
		final Object other$height = other.getHeight();
		if (this$height == null ? other$height != null : !this$height.equals(other$height)) {
			return false;
		}
		final Object this$weight = this.getWeight();
		final Object other$weight = other.getWeight();
		if (this$weight == null ? other$weight != null : !this$weight.equals(other$weight)) {
			return false;
		}
		final Object this$bloodType = this.getBloodType();
		final Object other$bloodType = other.getBloodType();
		if (this$bloodType == null ? other$bloodType != null : !this$bloodType.equals(other$bloodType)) {
			return false;
		}
		final Object this$archivesNo = this.getArchivesNo();
		final Object other$archivesNo = other.getArchivesNo();
		if (this$archivesNo == null ? other$archivesNo != null : !this$archivesNo.equals(other$archivesNo)) {
			return false;
		}
		final Object this$detailPlace = this.getDetailPlace();
		final Object other$detailPlace = other.getDetailPlace();
		if (this$detailPlace == null ? other$detailPlace != null : !this$detailPlace.equals(other$detailPlace)) {
			return false;
		}
		final Object this$wechat = this.getWechat();
		final Object other$wechat = other.getWechat();
		if (this$wechat == null ? other$wechat != null : !this$wechat.equals(other$wechat)) {
			return false;
		}
		final Object this$qq = this.getQq();
		final Object other$qq = other.getQq();
		if (this$qq == null ? other$qq != null : !this$qq.equals(other$qq)) {
			return false;
		}
		final Object this$email = this.getEmail();
		final Object other$email = other.getEmail();
		if (this$email == null ? other$email != null : !this$email.equals(other$email)) {
			return false;
		}
		final Object this$remark = this.getRemark();
		final Object other$remark = other.getRemark();
		if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) {
			return false;
		}
		final Object this$administrativeLevel = this.getAdministrativeLevel();
		final Object other$administrativeLevel = other.getAdministrativeLevel();
		if (this$administrativeLevel == null ? other$administrativeLevel != null : !this$administrativeLevel.equals(other$administrativeLevel)) {
			return false;
		}
		final Object this$teacherMajor = this.getTeacherMajor();
		final Object other$teacherMajor = other.getTeacherMajor();
		if (this$teacherMajor == null ? other$teacherMajor != null : !this$teacherMajor.equals(other$teacherMajor)) {
			return false;
		}
		final Object this$empStuworkDate = this.getEmpStuworkDate();
		final Object other$empStuworkDate = other.getEmpStuworkDate();
		// Two dates in the same month but on different days are unequal here even though both
		// serialize to the same yyyy-MM text.
		if (this$empStuworkDate == null ? other$empStuworkDate != null : !this$empStuworkDate.equals(other$empStuworkDate)) {
			return false;
		}
		final Object this$instructorYear = this.getInstructorYear();
		final Object other$instructorYear = other.getInstructorYear();
		if (this$instructorYear == null ? other$instructorYear != null : !this$instructorYear.equals(other$instructorYear)) {
			return false;
		}
		final Object this$chargeWork = this.getChargeWork();
		final Object other$chargeWork = other.getChargeWork();
		if (this$chargeWork == null ? other$chargeWork != null : !this$chargeWork.equals(other$chargeWork)) {
			return false;
		}
		final Object this$sendWord = this.getSendWord();
		final Object other$sendWord = other.getSendWord();
		if (this$sendWord == null ? other$sendWord != null : !this$sendWord.equals(other$sendWord)) {
			return false;
		}
		final Object this$mottoWord = this.getMottoWord();
		final Object other$mottoWord = other.getMottoWord();
		if (this$mottoWord == null ? other$mottoWord != null : !this$mottoWord.equals(other$mottoWord)) {
			return false;
		}
		final Object this$isStuDorm = this.getIsStuDorm();
		final Object other$isStuDorm = other.getIsStuDorm();
		if (this$isStuDorm == null ? other$isStuDorm != null : !this$isStuDorm.equals(other$isStuDorm)) {
			return false;
		}
		final Object this$shortPhone = this.getShortPhone();
		final Object other$shortPhone = other.getShortPhone();
		if (this$shortPhone == null ? other$shortPhone != null : !this$shortPhone.equals(other$shortPhone)) {
			return false;
		}
		final Object this$positionLevel = this.getPositionLevel();
		final Object other$positionLevel = other.getPositionLevel();
		if (this$positionLevel == null ? other$positionLevel != null : !this$positionLevel.equals(other$positionLevel)) {
			return false;
		}
		final Object this$isShow = this.getIsShow();
		final Object other$isShow = other.getIsShow();
		// isShow is the last field checked; equals reaches true only after all of these
		// comparisons pass.
		if (this$isShow == null ? other$isShow != null : !this$isShow.equals(other$isShow)) {
			return false;
		}
		// Reaching here means the parent's equals and every per-field check found no difference.
		return true;
	}

	/**
	 * Accepts any Teacher, including subclasses. A subclass that adds fields and its own equals
	 * should override this to test for its own type, so comparisons with a plain Teacher fail in
	 * both directions.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof Teacher;
	}

	/**
	 * Computed from the same getters as equals, so objects that equals accepts always get the same
	 * hash, provided the parent's hashCode agrees with its equals.
	 */
	@Override
	public int hashCode() {
		// 59 is the multiplier applied before each field is added, and 43 stands in for a null
		// field so that a null value still shifts the result.
		final int PRIME = 59;
		// Seeding with the parent's hash makes inherited fields count as well, matching the
		// super.equals check in equals.
		int result = super.hashCode();
		final Object $deptId = this.getDeptId();
		// Example: if super.hashCode() returned 1 and deptId were null, result would become 1*59 +
		// 43 = 102.
		result = result * PRIME + ($deptId == null ? 43 : $deptId.hashCode());
		final Object $teacherNo = this.getTeacherNo();
		// Continuing the example, a teacherNo of "A", whose String hash is 65, gives 102*59 + 65 =
		// 6083.
		result = result * PRIME + ($teacherNo == null ? 43 : $teacherNo.hashCode());
		final Object $teacherName = this.getTeacherName();
		result = result * PRIME + ($teacherName == null ? 43 : $teacherName.hashCode());
		final Object $teacherNameSpell = this.getTeacherNameSpell();
		result = result * PRIME + ($teacherNameSpell == null ? 43 : $teacherNameSpell.hashCode());
		final Object $sex = this.getSex();
		result = result * PRIME + ($sex == null ? 43 : $sex.hashCode());
		final Object $birthday = this.getBirthday();
		// Date.hashCode depends only on the millisecond value, so two Dates that equals treats as
		// equal contribute the same amount here.
		result = result * PRIME + ($birthday == null ? 43 : $birthday.hashCode());
		final Object $idType = this.getIdType();
		result = result * PRIME + ($idType == null ? 43 : $idType.hashCode());
		final Object $idNo = this.getIdNo();
		result = result * PRIME + ($idNo == null ? 43 : $idNo.hashCode());
		final Object $idValid = this.getIdValid();
		result = result * PRIME + ($idValid == null ? 43 : $idValid.hashCode());
		final Object $nation = this.getNation();
		result = result * PRIME + ($nation == null ? 43 : $nation.hashCode());
		final Object $politicsCode = this.getPoliticsCode();
		result = result * PRIME + ($politicsCode == null ? 43 : $politicsCode.hashCode());
		final Object $nativePlace = this.getNativePlace();
		result = result * PRIME + ($nativePlace == null ? 43 : $nativePlace.hashCode());
		final Object $nationality = this.getNationality();
		result = result * PRIME + ($nationality == null ? 43 : $nationality.hashCode());
		final Object $birthPlace = this.getBirthPlace();
		result = result * PRIME + ($birthPlace == null ? 43 : $birthPlace.hashCode());
		final Object $registeredPlace = this.getRegisteredPlace();
		result = result * PRIME + ($registeredPlace == null ? 43 : $registeredPlace.hashCode());
		final Object $archivesPlace = this.getArchivesPlace();
		result = result * PRIME + ($archivesPlace == null ? 43 : $archivesPlace.hashCode());
		final Object $nowPlace = this.getNowPlace();
		result = result * PRIME + ($nowPlace == null ? 43 : $nowPlace.hashCode());
		final Object $education = this.getEducation();
		result = result * PRIME + ($education == null ? 43 : $education.hashCode());
		final Object $degree = this.getDegree();
		result = result * PRIME + ($degree == null ? 43 : $degree.hashCode());
		final Object $deptSubId = this.getDeptSubId();
		result = result * PRIME + ($deptSubId == null ? 43 : $deptSubId.hashCode());
		final Object $teacherType = this.getTeacherType();
		result = result * PRIME + ($teacherType == null ? 43 : $teacherType.hashCode());
		final Object $currentTitle = this.getCurrentTitle();
		result = result * PRIME + ($currentTitle == null ? 43 : $currentTitle.hashCode());
		final Object $currentPosition = this.getCurrentPosition();
		result = result * PRIME + ($currentPosition == null ? 43 : $currentPosition.hashCode());
		final Object $aurhType = this.getAurhType();
		result = result * PRIME + ($aurhType == null ? 43 : $aurhType.hashCode());
		final Object $state = this.getState();
		result = result * PRIME + ($state == null ? 43 : $state.hashCode());
		final Object $toDate = this.getToDate();
		result = result * PRIME + ($toDate == null ? 43 : $toDate.hashCode());
		final Object $empJobDate = this.getEmpJobDate();
		result = result * PRIME + ($empJobDate == null ? 43 : $empJobDate.hashCode());
		final Object $jobType = this.getJobType();
		result = result * PRIME + ($jobType == null ? 43 : $jobType.hashCode());
		final Object $phone = this.getPhone();
		result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
		final Object $officeTel = this.getOfficeTel();
		result = result * PRIME + ($officeTel == null ? 43 : $officeTel.hashCode());
		final Object $openBank = this.getOpenBank();
		result = result * PRIME + ($openBank == null ? 43 : $openBank.hashCode());
		final Object $bankNumber = this.getBankNumber();
		result = result * PRIME + ($bankNumber == null ? 43 : $bankNumber.hashCode());
		final Object $gatqw = this.getGatqw();
		result = result * PRIME + ($gatqw == null ? 43 : $gatqw.hashCode());
		final Object $graduateUniversity = this.getGraduateUniversity();
		result = result * PRIME + ($graduateUniversity == null ? 43 : $graduateUniversity.hashCode());
		final Object $religion = this.getReligion();
		result = result * PRIME + ($religion == null ? 43 : $religion.hashCode());
		final Object $campus = this.getCampus();
		result = result * PRIME + ($campus == null ? 43 : $campus.hashCode());
		final Object $officeAddress = this.getOfficeAddress();
		result = result * PRIME + ($officeAddress == null ? 43 : $officeAddress.hashCode());
		final Object $healthCondition = this.getHealthCondition();
		result = result * PRIME + ($healthCondition == null ? 43 : $healthCondition.hashCode());
		final Object $height = this.getHeight();
		result = result * PRIME + ($height == null ? 43 : $height.hashCode());
		final Object $weight = this.getWeight();
		result = result * PRIME + ($weight == null ? 43 : $weight.hashCode());
		final Object $bloodType = this.getBloodType();
		result = result * PRIME + ($bloodType == null ? 43 : $bloodType.hashCode());
		final Object $archivesNo = this.getArchivesNo();
		result = result * PRIME + ($archivesNo == null ? 43 : $archivesNo.hashCode());
		final Object $detailPlace = this.getDetailPlace();
		result = result * PRIME + ($detailPlace == null ? 43 : $detailPlace.hashCode());
		final Object $wechat = this.getWechat();
		result = result * PRIME + ($wechat == null ? 43 : $wechat.hashCode());
		final Object $qq = this.getQq();
		result = result * PRIME + ($qq == null ? 43 : $qq.hashCode());
		final Object $email = this.getEmail();
		result = result * PRIME + ($email == null ? 43 : $email.hashCode());
		final Object $remark = this.getRemark();
		result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
		final Object $administrativeLevel = this.getAdministrativeLevel();
		result = result * PRIME + ($administrativeLevel == null ? 43 : $administrativeLevel.hashCode());
		final Object $teacherMajor = this.getTeacherMajor();
		result = result * PRIME + ($teacherMajor == null ? 43 : $teacherMajor.hashCode());
		final Object $empStuworkDate = this.getEmpStuworkDate();
		result = result * PRIME + ($empStuworkDate == null ? 43 : $empStuworkDate.hashCode());
		final Object $instructorYear = this.getInstructorYear();
		result = result * PRIME + ($instructorYear == null ? 43 : $instructorYear.hashCode());
		final Object $chargeWork = this.getChargeWork();
		result = result * PRIME + ($chargeWork == null ? 43 : $chargeWork.hashCode());
		final Object $sendWord = this.getSendWord();
		result = result * PRIME + ($sendWord == null ? 43 : $sendWord.hashCode());
		final Object $mottoWord = this.getMottoWord();
		result = result * PRIME + ($mottoWord == null ? 43 : $mottoWord.hashCode());
		final Object $isStuDorm = this.getIsStuDorm();
		result = result * PRIME + ($isStuDorm == null ? 43 : $isStuDorm.hashCode());
		final Object $shortPhone = this.getShortPhone();
		result = result * PRIME + ($shortPhone == null ? 43 : $shortPhone.hashCode());
		final Object $positionLevel = this.getPositionLevel();
		result = result * PRIME + ($positionLevel == null ? 43 : $positionLevel.hashCode());
		final Object $isShow = this.getIsShow();
		// isShow is folded in last. Any field added to equals must also be added somewhere in this
		// chain, or equal objects could end up with different hashes.
		result = result * PRIME + ($isShow == null ? 43 : $isShow.hashCode());
		// The repeated multiplications overflow int and wrap silently, so negative results are
		// normal and carry no meaning.
		return result;
	}
}
