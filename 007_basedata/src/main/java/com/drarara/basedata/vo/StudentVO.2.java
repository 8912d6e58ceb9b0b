package com.drarara.basedata.vo;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentDiscipline;
import com.drarara.basedata.entity.StudentInnovation;
import com.drarara.basedata.entity.StudentSkillExam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 学生表视图实体类
 *
 */
@ApiModel(value = "StudentVO对象", description = "学生表")
public class StudentVO extends Student {

	/**
	 * 高考照片
	 */
	@ApiModelProperty(value = "高考照片")
    private String examsPhoto;
	/**
	 * 人脸照片
	 */
	@ApiModelProperty(value = "人脸照片")
    private String facePhoto;
	/**
	 * 在校生照片
	 */
	@ApiModelProperty(value = "在校生照片")
    private String studentPhoto;
	/**
	 * 生活照片
	 */
	@ApiModelProperty(value = "生活照片")
    private String personalPicture;
	/**
	 * 毕业生照片
	 */
	@ApiModelProperty(value = "毕业生照片")
    private String graduationPicture;
	/**
	 * 其他照片
	 */
	@ApiModelProperty(value = "其他照片")
    private String otherPhoto;
	/**
	 * 入学照片
	 */
	@ApiModelProperty(value = "入学照片")
    private String enrolPhoto;
	/**
	 * 默认照片
	 */
	@ApiModelProperty(value = "默认照片")
    private String photo;
	/**
	 * 照片类型
	 */
	@ApiModelProperty(value = "照片类型")
    private String photoType;
	/**
	 * 快捷查询
	 */
	@ApiModelProperty(value = "快捷查询")
    private String queryKey;
	/**
	 * 学校所在地
	 */
	@ApiModelProperty(value = "学校所在地")
    private String schoolCity;
	/**
	 * 乘车所在地名称
	 */
	@ApiModelProperty(value = "乘车所在地名称")
    private String travelRangeName;
	/**
	 * 所属学院数组
	 */
	@ApiModelProperty(value = "所属学院数组")
    private String[] deptIdArray;
	/**
	 * 籍贯数组
	 */
	@ApiModelProperty(value = "籍贯数组")
    private String[] nativePlaceArray;
	/**
	 * 出生地数组
	 */
	@ApiModelProperty(value = "出生地数组")
    private String[] birthPlaceArray;
	/**
	 * 生源地数组
	 */
	@ApiModelProperty(value = "生源地数组")
    private String[] originPlaceArray;
	/**
	 * 户口所在地数组
	 */
	@ApiModelProperty(value = "户口所在地数组")
    private String[] householdPlaceArray;
	/**
	 * 乘车所在地数组
	 */
	@ApiModelProperty(value = "乘车所在地数组")
    private String[] travelRangeArray;
	/**
	 * 家庭住址数组
	 */
	@ApiModelProperty(value = "家庭住址数组")
    private String[] familyAddressArray;
	/**
	 * 现居住地址数组
	 */
	@ApiModelProperty(value = "现居住地址数组")
    private String[] residentialAddressArray;
	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
    private String deptName;
	/**
	 * 院系代码
	 */
	@ApiModelProperty(value = "院系代码")
    private String deptCode;
	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
    private String majorName;
	/**
	 * 辅修专业名称
	 */
	@ApiModelProperty(value = "辅修专业名称")
    private String minorIdName;
	/**
	 * 专业代码
	 */
	@ApiModelProperty(value = "专业代码")
    private String majorCode;
	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
    private String className;
	/**
	 * 班级代码
	 */
	@ApiModelProperty(value = "班级代码")
    private String classCode;
	/**
	 *   籍贯地址展示
	 */
	@ApiModelProperty(value = "籍贯地址展示")
    private String nativePlaceName;
	/**
	 * 出生地展示
	 */
	@ApiModelProperty(value = "出生地展示")
    private String birthPlaceName;
	/**
	 * 生源地展示
	 */
	@ApiModelProperty(value = "生源地展示")
    private String originPlaceName;
	/**
	 * 户口所在地展示
	 */
	@ApiModelProperty(value = "户口所在地展示")
    private String householdPlaceName;
	/**
	*   创建人姓名
	*/
	@ApiModelProperty(value = "创建人姓名")
    private String createUserName;
	/**
	 * 最后修改人姓名
	 */
	@ApiModelProperty(value = "最后修改人姓名")
    private String updateUserName;
	/**
	 * 政治面貌名称
	 */
	@ApiModelProperty(value = "政治面貌名称")
	private String politicsCodeName;
	/**
	 * 培养层次名称
	 */
	@ApiModelProperty(value = "培养层次名称")
	private String trainingLevelName;
	/**
	 * 学制名称
	 */
	@ApiModelProperty(value = "学制名称")
	private String educationalSystemName;
	/**
	 * 学生类型名称
	 */
	@ApiModelProperty(value = "学生类型名称")
	private String studentTypeName;
	/**
	 * 学生状态名称
	 */
	@ApiModelProperty(value = "学生状态名称")
	private String statusName;
	/**
	 *   学历名称
	 */
	@ApiModelProperty(value = "学历名称")
	private String educationName;
	/**
	 * 学位名称
	 */
	@ApiModelProperty(value = "学位名称")
	private String degreeName;
	/**
	 * 邮箱
	 */
	@ApiModelProperty(value = "邮箱")
    private String email;
	/**
	* 家庭经济情况说明
	*/
	@ApiModelProperty(value = "家庭经济情况说明")
	private String description;
	/**
	* 学科目录
	*/
	@ApiModelProperty(value = "学科目录")
	private String courseCatalogue;
	/**
	* 学科目录名称
	*/
	@ApiModelProperty(value = "学科目录名称")
	private String courseCatalogueName;
	/**
	* 委培定向单位
	*/
	@ApiModelProperty(value = "委培定向单位")
	private String commissionedCompany;
	/**
	* 学习形式
	*/
	@ApiModelProperty(value = "学习形式")
	private String studyMode;
	/**
	* 学习形式名称
	*/
	@ApiModelProperty(value = "学习形式名称")
	private String studyModeName;
	/**
	* 培养方式
	*/
	@ApiModelProperty(value = "培养方式")
	private String trainingMode;
	/**
	* 培养方式名称
	*/
	@ApiModelProperty(value = "培养方式名称")
	private String trainingModeName;
	/**
	* 职业规划方向
	*/
	@ApiModelProperty(value = "职业规划方向")
	private String workPlanDirection;
	/**
	* 职业规划方向名称
	*/
	@ApiModelProperty(value = "职业规划方向名称")
	private String workPlanDirectionName;
	/**
	 * 团校培训说明,数字档案
	 */
	@ApiModelProperty(value = "团校培训说明,数字档案")
	private String leagueSchoolTraining;
	/**
	 * 数字档案年级
	 */
	@ApiModelProperty(value = "数字档案年级")
	private String gradeNew;
	/**
	 * 转专业前院系id
	 */
	@ApiModelProperty(value = "转专业前院系id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptIdSnapshot;
	/**
	 * 转专业前院系编码
	 */
	@ApiModelProperty(value = "转专业前院系编码")
	private String deptCodeSnapshot;
	/**
	 * 转专业前院系名称
	 */
	@ApiModelProperty(value = "转专业前院系名称")
	private String deptNameSnapshot;
	/**
	 * 转专业前专业id
	 */
	@ApiModelProperty(value = "转专业前专业ID")
	private Long majorIdSnapshot;
	/**
	 * 转专业前专业编码
	 */
	@ApiModelProperty(value = "转专业前专业编码")
	private String majorCodeSnapshot;
	/**
	 * 转专业前专业名称
	 */
	@ApiModelProperty(value = "转专业前专业名称")
	private String majorNameSnapshot;
	/**
	 * 转专业前班级id
	 */
	@ApiModelProperty(value = "转专业前班级ID")
	private Long classIdSnapshot;
	/**
	 * 转专业前班级编码
	 */
	@ApiModelProperty(value = "转专业前班级编码")
	private String classCodeSnapshot;
	/**
	 * 转专业前班级名称
	 */
	@ApiModelProperty(value = "转专业前班级名称")
	private String classNameSnapshot;
	/**
	 * 学生自我总结
	 */
	@ApiModelProperty(value = "学生自我总结")
	private String selfSummary;
	/**
	 * 辅导员评价
	 */
	@ApiModelProperty(value = "辅导员评价")
	private String tutorAppraise;
	/**
	 * 楼长
	 */
	@ApiModelProperty(value = "楼长")
	private String buildingManage;
	/**
	 * 楼层长
	 */
	@ApiModelProperty(value = "楼层长")
	private String floorManage;
	/**
	 * 套间管理员
	 */
	@ApiModelProperty(value = "套间管理员")
	private String roomManage;
	/**
	 * 住宿信息
	 */
	@ApiModelProperty(value = "住宿信息")
	private String roomInfo;

	public String getExamsPhoto() {
		return examsPhoto;
	}

	public String getFacePhoto() {
		return facePhoto;
	}

	public String getStudentPhoto() {
		return studentPhoto;
	}

	public String getPersonalPicture() {
		return personalPicture;
	}

	public String getGraduationPicture() {
		return graduationPicture;
	}

	public String getOtherPhoto() {
		return otherPhoto;
	}

	public String getEnrolPhoto() {
		return enrolPhoto;
	}

	public String getPhoto() {
		return photo;
	}

	public String getPhotoType() {
		return photoType;
	}

	public String getQueryKey() {
		return queryKey;
	}

	public String getSchoolCity() {
		return schoolCity;
	}

	public String getTravelRangeName() {
		return travelRangeName;
	}

	/**
	 * This returns the stored array itself, not a copy. A caller that writes into it changes this
	 * object's state.
	 */
	public String[] getDeptIdArray() {
		return deptIdArray;
	}

	/**
	 * This returns the stored array itself, so writes by the caller change this object.
	 */
	public String[] getNativePlaceArray() {
		return nativePlaceArray;
	}

	/**
	 * This returns the stored array itself, so writes by the caller change this object.
	 */
	public String[] getBirthPlaceArray() {
		return birthPlaceArray;
	}

	/**
	 * This returns the stored array itself, so writes by the caller change this object.
	 */
	public String[] getOriginPlaceArray() {
		return originPlaceArray;
	}

	/**
	 * This returns the stored array itself, so writes by the caller change this object.
	 */
	public String[] getHouseholdPlaceArray() {
		return householdPlaceArray;
	}

	/**
	 * This returns the stored array itself, so writes by the caller change this object.
	 */
	public String[] getTravelRangeArray() {
		return travelRangeArray;
	}

	/**
	 * This returns the stored array itself, so writes by the caller change this object.
	 */
	public String[] getFamilyAddressArray() {
		return familyAddressArray;
	}

	/**
	 * This returns the stored array itself, so writes by the caller change this object.
	 */
	public String[] getResidentialAddressArray() {
		return residentialAddressArray;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public String getMajorName() {
		return majorName;
	}

	public String getMinorIdName() {
		return minorIdName;
	}

	public String getMajorCode() {
		return majorCode;
	}

	public String getClassName() {
		return className;
	}

	public String getClassCode() {
		return classCode;
	}

	public String getNativePlaceName() {
		return nativePlaceName;
	}

	public String getBirthPlaceName() {
		return birthPlaceName;
	}

	public String getOriginPlaceName() {
		return originPlaceName;
	}

	public String getHouseholdPlaceName() {
		return householdPlaceName;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public String getUpdateUserName() {
		return updateUserName;
	}

	public String getPoliticsCodeName() {
		return politicsCodeName;
	}

	public String getTrainingLevelName() {
		return trainingLevelName;
	}

	public String getEducationalSystemName() {
		return educationalSystemName;
	}

	public String getStudentTypeName() {
		return studentTypeName;
	}

	public String getStatusName() {
		return statusName;
	}

	public String getEducationName() {
		return educationName;
	}

	public String getDegreeName() {
		return degreeName;
	}

	/**
	 * Getters below that read a field not declared in this class read a field declared in Student.
	 * Student lives in another package, so those fields must stay protected or public, or this
	 * class stops compiling.
	 */
	public String getIdTypeName() {
		return idTypeName;
	}

	public String getNationName() {
		return nationName;
	}

	public String getNationalityName() {
		return nationalityName;
	}

	public String getIsAbsenteeName() {
		return isAbsenteeName;
	}

	public String getIsDoubleDegreeName() {
		return isDoubleDegreeName;
	}

	public String getHouseholdTypeName() {
		return householdTypeName;
	}

	public String getCampusName() {
		return campusName;
	}

	public String getParkName() {
		return parkName;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getFloorName() {
		return floorName;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getBedName() {
		return bedName;
	}

	/**
	 * With Jackson's default naming this property becomes classQQ, while getQq below becomes qq.
	 */
	public String getClassQQ() {
		return classQQ;
	}

	public String getFamilyTel() {
		return familyTel;
	}

	public String getFamilyAddress() {
		return familyAddress;
	}

	public String getFamilyAddressName() {
		return familyAddressName;
	}

	public String getFamilyDetailAddress() {
		return familyDetailAddress;
	}

	public String getResidentialAddress() {
		return residentialAddress;
	}

	public String getResidentialAddressName() {
		return residentialAddressName;
	}

	public String getResidentialDetailAddress() {
		return residentialDetailAddress;
	}

	public String getPersonalTel() {
		return personalTel;
	}

	public String getEmergencyTel() {
		return emergencyTel;
	}

	public String getEmail() {
		return email;
	}

	public String getWechat() {
		return wechat;
	}

	public String getQq() {
		return qq;
	}

	public String getWeibo() {
		return weibo;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getEmergencyPerson() {
		return emergencyPerson;
	}

	public String getIsCivilizationDorm() {
		return isCivilizationDorm;
	}

	/**
	 * The property name isCivilizeDormName does not match isCivilizationDorm. Renaming either
	 * getter changes the JSON key clients read.
	 */
	public String getIsCivilizeDormName() {
		return isCivilizeDormName;
	}

	public String getHealthInspectionStatus() {
		return healthInspectionStatus;
	}

	/**
	 * The property name healthInspecStatusName is shorter than healthInspectionStatus. The getter
	 * name fixes the JSON key.
	 */
	public String getHealthInspecStatusName() {
		return healthInspecStatusName;
	}

	public String getBedInfo() {
		return bedInfo;
	}

	public String getBedId() {
		return bedId;
	}

	public String getBedNum() {
		return bedNum;
	}

	public String getRoomCost() {
		return roomCost;
	}

	public String getSexValue() {
		return sexValue;
	}

	public String getNationValue() {
		return nationValue;
	}

	/**
	 * The field is spelled with a capital I. The bean property that Jackson and Swagger see comes
	 * from the getter name, instructorName, so renaming this method renames the property.
	 */
	public String getInstructorName() {
		return InstructorName;
	}

	public String getHealthStatus() {
		return healthStatus;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	/**
	 * Unboxing this Double to a primitive double throws if the value is null.
	 */
	public Double getHeight() {
		return height;
	}

	public String getBloodType() {
		return bloodType;
	}

	public String getReligion() {
		return religion;
	}

	public String getTravelRange() {
		return travelRange;
	}

	public String getTrainStationRange() {
		return trainStationRange;
	}

	/**
	 * The declared type is Number, so callers need doubleValue() or a similar call for arithmetic.
	 * Jackson writes the value by its runtime type.
	 */
	public Number getWeight() {
		return weight;
	}

	public String getShirtsSize() {
		return shirtsSize;
	}

	public String getPantsSize() {
		return pantsSize;
	}

	public String getShoeSize() {
		return shoeSize;
	}

	public String getHatSize() {
		return hatSize;
	}

	public String getSpeciality() {
		return speciality;
	}

	public String getMedicalHistory() {
		return medicalHistory;
	}

	public String getIsOnlyChild() {
		return isOnlyChild;
	}

	public String getIsHavePassport() {
		return isHavePassport;
	}

	public String getPassportNumber() {
		return passportNumber;
	}

	public String getIsSocial() {
		return isSocial;
	}

	public String getIsCommercial() {
		return isCommercial;
	}

	public String getAllergyHistory() {
		return allergyHistory;
	}

	/**
	 * This overrides the Student getter and reads the inherited field directly, so any extra logic
	 * in the Student version is bypassed for StudentVO instances.
	 */
	@Override
	public String getBy1() {
		return by1;
	}

	public String getIsPovertyStudent() {
		return isPovertyStudent;
	}

	public String getIsProblemStudent() {
		return isProblemStudent;
	}

	public String getIsOnlyChildName() {
		return isOnlyChildName;
	}

	public String getHealthStatusName() {
		return healthStatusName;
	}

	public String getReligionName() {
		return religionName;
	}

	/**
	 * The field starts with a capital I, but the bean property comes from the getter name,
	 * isHavePassportName.
	 */
	public String getIsHavePassportName() {
		return IsHavePassportName;
	}

	public String getBloodTypeName() {
		return bloodTypeName;
	}

	public String getSubInfoRemark() {
		return subInfoRemark;
	}

	public String getLeagueNo() {
		return leagueNo;
	}

	/**
	 * This returns the stored Date itself. Date is mutable, so setTime on the result changes this
	 * object.
	 */
	public Date getJoinLeagueDate() {
		return joinLeagueDate;
	}

	/**
	 * This returns the stored Date itself. A caller calling setTime changes this object.
	 */
	public Date getJoinPartyDate() {
		return joinPartyDate;
	}

	public String getTutorName() {
		return tutorName;
	}

	public String getEnglishName() {
		return englishName;
	}

	public String getMaritalStatusName() {
		return maritalStatusName;
	}

	public String getSpare4() {
		return spare4;
	}

	public String getSpare5() {
		return spare5;
	}

	public String getSpare6() {
		return spare6;
	}

	public String getSpare7() {
		return spare7;
	}

	public String getSpare8() {
		return spare8;
	}

	public String getSpare9() {
		return spare9;
	}

	public String getSpare10() {
		return spare10;
	}

	public String getSpare11() {
		return spare11;
	}

	/**
	 * This returns the stored Date itself, which is mutable.
	 */
	public Date getSpare12() {
		return spare12;
	}

	/**
	 * This returns the stored Date itself, which is mutable.
	 */
	public Date getSpare13() {
		return spare13;
	}

	public String getIsGat() {
		return isGat;
	}

	public String getIsOverseasChinese() {
		return isOverseasChinese;
	}

	public String getNormalType() {
		return normalType;
	}

	/**
	 * This returns the stored list itself, so adding or removing elements changes this object.
	 */
	public List<StudentFamilyVO> getStudentFamily() {
		return studentFamily;
	}

	/**
	 * This overrides the Student getter and returns the inherited field as-is, without any logic
	 * the Student version might add.
	 */
	@Override
	public String getCandidateNo() {
		return candidateNo;
	}

	public String getCandidateType() {
		return candidateType;
	}

	public String getPreSchool() {
		return preSchool;
	}

	public String getEnrollQuarter() {
		return enrollQuarter;
	}

	public String getEnrollQuarterName() {
		return enrollQuarterName;
	}

	public String getEntrancewayType() {
		return entrancewayType;
	}

	public String getEntrancewayTypeName() {
		return entrancewayTypeName;
	}

	/**
	 * These scores are Double, not double. Unboxing one that is null throws NullPointerException,
	 * so check for null before adding them up.
	 */
	public Double getChineseScore() {
		return chineseScore;
	}

	public Double getMathScores() {
		return mathScores;
	}

	public Double getForeignLanguagesScore() {
		return foreignLanguagesScore;
	}

	public Double getSynthesizeScore() {
		return synthesizeScore;
	}

	public Double getCountScore() {
		return countScore;
	}

	public String getNoticeNo() {
		return noticeNo;
	}

	public String getSubjectCategory() {
		return subjectCategory;
	}

	public String getEnrollmentYear() {
		return enrollmentYear;
	}

	public String getEnrollmentMonth() {
		return enrollmentMonth;
	}

	public String getIncumbency() {
		return incumbency;
	}

	public String getHeadmasterName() {
		return headmasterName;
	}

	public String getHeadmasterPhone() {
		return headmasterPhone;
	}

	public String getCandidateTypeName() {
		return candidateTypeName;
	}

	public String getSubjectCategoryName() {
		return subjectCategoryName;
	}

	public String getVolunteerRank() {
		return volunteerRank;
	}

	public String getIsAdjustEnrollMajor() {
		return isAdjustEnrollMajor;
	}

	public String getIsAdjustMajorName() {
		return isAdjustMajorName;
	}

	public String getForeignLanguageTypes() {
		return foreignLanguageTypes;
	}

	public String getIncreaseScore() {
		return increaseScore;
	}

	/**
	 * This returns the stored list itself, so changes by the caller show up in this object.
	 */
	public List<StudentInternVO> getStudentInternList() {
		return studentInternList;
	}

	/**
	 * This returns the stored list itself, so changes by the caller show up in this object.
	 */
	public List<StudentEduVO> getStudentEduList() {
		return studentEduList;
	}

	/**
	 * This returns the stored list itself, so changes by the caller show up in this object.
	 */
	public List<StudentTrainVO> getStudentTrainList() {
		return studentTrainList;
	}

	/**
	 * This returns the stored list itself, so changes by the caller show up in this object.
	 */
	public List<StudentWorkVO> getStudentWorkList() {
		return studentWorkList;
	}

	/**
	 * This returns the stored list itself, so changes by the caller show up in this object.
	 */
	public List<StudentPaperVO> getStudentPaperList() {
		return studentPaperList;
	}

	/**
	 * This returns the stored list itself, so changes by the caller show up in this object.
	 */
	public List<StudentSocialVO> getStudentSocialList() {
		return studentSocialList;
	}

	/**
	 * This returns the stored list itself, so changes by the caller show up in this object.
	 */
	public List<StudentPreHonorVO> getStudentPreHonorList() {
		return studentPreHonorList;
	}

	/**
	 * This list holds Student entities, not VOs, unlike the lists above. The stored list itself is
	 * returned.
	 */
	public List<StudentDiscipline> getStudentDisciplineList() {
		return studentDisciplineList;
	}

	/**
	 * This list holds entities, not VOs. The stored list itself is returned.
	 */
	public List<StudentSkillExam> getStudentSkillExamList() {
		return studentSkillExamList;
	}

	/**
	 * This list holds entities, not VOs. The stored list itself is returned.
	 */
	public List<StudentInnovation> getStudentInnovationList() {
		return studentInnovationList;
	}

	public String getYear() {
		return year;
	}

	public String getSchoolYear() {
		return schoolYear;
	}

	public String getFamilyType() {
		return familyType;
	}

	public String getFamilyTypeName() {
		return familyTypeName;
	}

	/**
	 * This is an Integer and may be null. Unboxing it to int throws in that case.
	 */
	public Integer getFamilyPopulation() {
		return familyPopulation;
	}

	public Integer getLaborForcePopulation() {
		return laborForcePopulation;
	}

	public Integer getUnemployedPopulation() {
		return unemployedPopulation;
	}

	public Integer getSupportPopulation() {
		return supportPopulation;
	}

	/**
	 * Compare BigDecimal amounts with compareTo, not equals. For example, 2.0 and 2.00 are unequal
	 * under equals because their scales differ.
	 */
	public BigDecimal getFamilyAnnualIncome() {
		return familyAnnualIncome;
	}

	/**
	 * Use compareTo to compare this amount. equals also compares scale, so 1500.0 differs from
	 * 1500.00.
	 */
	public BigDecimal getPerCapitaAnnualIncome() {
		return perCapitaAnnualIncome;
	}

	/**
	 * Use compareTo to compare this amount. equals also compares scale.
	 */
	public BigDecimal getPerCapitaMonthlyIncome() {
		return perCapitaMonthlyIncome;
	}

	public String getFamilyIncomeType() {
		return familyIncomeType;
	}

	public String getFamilyIncomeTypeName() {
		return familyIncomeTypeName;
	}

	public String getIsStudentLoan() {
		return isStudentLoan;
	}

	public String getIsStudentLoanName() {
		return isStudentLoanName;
	}

	public String getIsPovertySupport() {
		return isPovertySupport;
	}

	public String getIsPovertySupportName() {
		return isPovertySupportName;
	}

	public String getDescription() {
		return description;
	}

	public String getCourseCatalogue() {
		return courseCatalogue;
	}

	public String getCourseCatalogueName() {
		return courseCatalogueName;
	}

	public String getCommissionedCompany() {
		return commissionedCompany;
	}

	public String getStudyMode() {
		return studyMode;
	}

	public String getStudyModeName() {
		return studyModeName;
	}

	public String getTrainingMode() {
		return trainingMode;
	}

	public String getTrainingModeName() {
		return trainingModeName;
	}

	public String getWorkPlanDirection() {
		return workPlanDirection;
	}

	public String getWorkPlanDirectionName() {
		return workPlanDirectionName;
	}

	public String getLeagueSchoolTraining() {
		return leagueSchoolTraining;
	}

	public String getGradeNew() {
		return gradeNew;
	}

	/**
	 * The Jackson annotation on the deptIdSnapshot field also applies to this property. The id is
	 * written as a JSON string, e.g. 1234567890123456789 becomes "1234567890123456789", so
	 * JavaScript clients keep digits past 2^53. Null values go to BaseDataNullJsonSerializer
	 * instead.
	 */
	public Long getDeptIdSnapshot() {
		return deptIdSnapshot;
	}

	public String getDeptCodeSnapshot() {
		return deptCodeSnapshot;
	}

	public String getDeptNameSnapshot() {
		return deptNameSnapshot;
	}

	public Long getMajorIdSnapshot() {
		return majorIdSnapshot;
	}

	public String getMajorCodeSnapshot() {
		return majorCodeSnapshot;
	}

	public String getMajorNameSnapshot() {
		return majorNameSnapshot;
	}

	public Long getClassIdSnapshot() {
		return classIdSnapshot;
	}

	public String getClassCodeSnapshot() {
		return classCodeSnapshot;
	}

	public String getClassNameSnapshot() {
		return classNameSnapshot;
	}

	public String getSelfSummary() {
		return selfSummary;
	}

	public String getTutorAppraise() {
		return tutorAppraise;
	}

	public String getBuildingManage() {
		return buildingManage;
	}

	public String getFloorManage() {
		return floorManage;
	}

	public String getRoomManage() {
		return roomManage;
	}
}
