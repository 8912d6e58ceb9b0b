package com.drarara.basedata.vo;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentDiscipline;
import com.drarara.basedata.entity.StudentInnovation;
import com.drarara.basedata.entity.StudentSkillExam;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import java.util.List;

/**
 * 视图实体类
 */
@ApiModel(value = "StudentVO对象", description = "学生表")
public class StudentVO extends Student {

	/**
	 * This is the view of Student used in responses and queries. Setters below that assign a field
	 * not declared in this class write a field inherited through Student. Only the fields declared
	 * in this block belong to the view itself.
	 */
	@ApiModelProperty("高考照片")
	private String examsPhoto;

	@ApiModelProperty("人脸照片")
	private String facePhoto;

	@ApiModelProperty("在校生照片")
	private String studentPhoto;

	@ApiModelProperty("生活照片")
	private String personalPicture;

	@ApiModelProperty("毕业生照片")
	private String graduationPicture;

	@ApiModelProperty("其他照片")
	private String otherPhoto;

	@ApiModelProperty("入学照片")
	private String enrolPhoto;

	@ApiModelProperty("默认照片")
	private String photo;

	/**
	 * photoType is stored independently of photo. Nothing in this class ties the two together.
	 */
	@ApiModelProperty("照片类型")
	private String photoType;

	@ApiModelProperty("快捷查询")
	private String queryKey;

	@ApiModelProperty("学校所在地")
	private String schoolCity;

	@ApiModelProperty("乘车所在地名称")
	private String travelRangeName;

	/**
	 * The *Array fields carry several values in one field, next to the single String forms such as
	 * nativePlaceName. Their setters keep the caller's array.
	 */
	@ApiModelProperty("所属学院数组")
	private String[] deptIdArray;

	@ApiModelProperty("籍贯数组")
	private String[] nativePlaceArray;

	@ApiModelProperty("出生地数组")
	private String[] birthPlaceArray;

	@ApiModelProperty("生源地数组")
	private String[] originPlaceArray;

	@ApiModelProperty("户口所在地数组")
	private String[] householdPlaceArray;

	@ApiModelProperty("乘车所在地数组")
	private String[] travelRangeArray;

	@ApiModelProperty("家庭住址数组")
	private String[] familyAddressArray;

	@ApiModelProperty("现居住地址数组")
	private String[] residentialAddressArray;

	@ApiModelProperty("院系名称")
	private String deptName;

	@ApiModelProperty("院系代码")
	private String deptCode;

	@ApiModelProperty("专业名称")
	private String majorName;

	@ApiModelProperty("辅修专业名称")
	private String minorIdName;

	@ApiModelProperty("专业代码")
	private String majorCode;

	@ApiModelProperty("班级名称")
	private String className;

	@ApiModelProperty("班级代码")
	private String classCode;

	@ApiModelProperty("籍贯地址展示")
	private String nativePlaceName;

	@ApiModelProperty("出生地展示")
	private String birthPlaceName;

	@ApiModelProperty("生源地展示")
	private String originPlaceName;

	@ApiModelProperty("户口所在地展示")
	private String householdPlaceName;

	@ApiModelProperty("创建人姓名")
	private String createUserName;

	@ApiModelProperty("最后修改人姓名")
	private String updateUserName;

	@ApiModelProperty("政治面貌名称")
	private String politicsCodeName;

	@ApiModelProperty("培养层次名称")
	private String trainingLevelName;

	@ApiModelProperty("学制名称")
	private String educationalSystemName;

	@ApiModelProperty("学生类型名称")
	private String studentTypeName;

	@ApiModelProperty("学生状态名称")
	private String statusName;

	@ApiModelProperty("学历名称")
	private String educationName;

	@ApiModelProperty("邮箱")
	private String email;

	@ApiModelProperty("家庭经济情况说明")
	private String description;

	/**
	 * roomInfo is a single String, separate from the bed and room fields. Setting those does not
	 * update it.
	 */
	@ApiModelProperty("住宿信息")
	private String roomInfo;


	public String getRoomInfo() {
		return roomInfo;
	}

	public void setExamsPhoto(String examsPhoto) {
		this.examsPhoto = examsPhoto;
	}

	public void setFacePhoto(String facePhoto) {
		this.facePhoto = facePhoto;
	}

	public void setStudentPhoto(String studentPhoto) {
		this.studentPhoto = studentPhoto;
	}

	public void setPersonalPicture(String personalPicture) {
		this.personalPicture = personalPicture;
	}

	public void setGraduationPicture(String graduationPicture) {
		this.graduationPicture = graduationPicture;
	}

	public void setOtherPhoto(String otherPhoto) {
		this.otherPhoto = otherPhoto;
	}

	public void setEnrolPhoto(String enrolPhoto) {
		this.enrolPhoto = enrolPhoto;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}

	public void setQueryKey(String queryKey) {
		this.queryKey = queryKey;
	}

	public void setSchoolCity(String schoolCity) {
		this.schoolCity = schoolCity;
	}

	public void setTravelRangeName(String travelRangeName) {
		this.travelRangeName = travelRangeName;
	}


	/**
	 * The caller's array is stored by reference, not copied, so later changes to it show through
	 * this object. A null argument is stored as is. The other array setters and the list setters
	 * below behave the same way.
	 */
	public void setDeptIdArray(String[] deptIdArray) {
		this.deptIdArray = deptIdArray;
	}

	public void setNativePlaceArray(String[] nativePlaceArray) {
		this.nativePlaceArray = nativePlaceArray;
	}

	public void setBirthPlaceArray(String[] birthPlaceArray) {
		this.birthPlaceArray = birthPlaceArray;
	}

	public void setOriginPlaceArray(String[] originPlaceArray) {
		this.originPlaceArray = originPlaceArray;
	}

	public void setHouseholdPlaceArray(String[] householdPlaceArray) {
		this.householdPlaceArray = householdPlaceArray;
	}

	public void setTravelRangeArray(String[] travelRangeArray) {
		this.travelRangeArray = travelRangeArray;
	}

	public void setFamilyAddressArray(String[] familyAddressArray) {
		this.familyAddressArray = familyAddressArray;
	}

	public void setResidentialAddressArray(String[] residentialAddressArray) {
		this.residentialAddressArray = residentialAddressArray;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public void setMinorIdName(String minorIdName) {
		this.minorIdName = minorIdName;
	}

	public void setMajorCode(String majorCode) {
		this.majorCode = majorCode;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public void setNativePlaceName(String nativePlaceName) {
		this.nativePlaceName = nativePlaceName;
	}

	public void setBirthPlaceName(String birthPlaceName) {
		this.birthPlaceName = birthPlaceName;
	}

	public void setOriginPlaceName(String originPlaceName) {
		this.originPlaceName = originPlaceName;
	}

	public void setHouseholdPlaceName(String householdPlaceName) {
		this.householdPlaceName = householdPlaceName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public void setUpdateUserName(String updateUserName) {
		this.updateUserName = updateUserName;
	}

	public void setPoliticsCodeName(String politicsCodeName) {
		this.politicsCodeName = politicsCodeName;
	}

	public void setTrainingLevelName(String trainingLevelName) {
		this.trainingLevelName = trainingLevelName;
	}

	public void setEducationalSystemName(String educationalSystemName) {
		this.educationalSystemName = educationalSystemName;
	}

	public void setStudentTypeName(String studentTypeName) {
		this.studentTypeName = studentTypeName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public void setDegreeName(String degreeName) {
		this.degreeName = degreeName;
	}

	public void setIdTypeName(String idTypeName) {
		this.idTypeName = idTypeName;
	}

	public void setNationName(String nationName) {
		this.nationName = nationName;
	}

	public void setNationalityName(String nationalityName) {
		this.nationalityName = nationalityName;
	}

	public void setIsAbsenteeName(String isAbsenteeName) {
		this.isAbsenteeName = isAbsenteeName;
	}

	public void setIsDoubleDegreeName(String isDoubleDegreeName) {
		this.isDoubleDegreeName = isDoubleDegreeName;
	}

	public void setHouseholdTypeName(String householdTypeName) {
		this.householdTypeName = householdTypeName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setBedName(String bedName) {
		this.bedName = bedName;
	}

	public void setClassQQ(String classQQ) {
		this.classQQ = classQQ;
	}

	public void setFamilyTel(String familyTel) {
		this.familyTel = familyTel;
	}

	public void setFamilyAddress(String familyAddress) {
		this.familyAddress = familyAddress;
	}

	public void setFamilyAddressName(String familyAddressName) {
		this.familyAddressName = familyAddressName;
	}

	public void setFamilyDetailAddress(String familyDetailAddress) {
		this.familyDetailAddress = familyDetailAddress;
	}

	public void setResidentialAddress(String residentialAddress) {
		this.residentialAddress = residentialAddress;
	}

	public void setResidentialAddressName(String residentialAddressName) {
		this.residentialAddressName = residentialAddressName;
	}

	public void setResidentialDetailAddress(String residentialDetailAddress) {
		this.residentialDetailAddress = residentialDetailAddress;
	}

	public void setPersonalTel(String personalTel) {
		this.personalTel = personalTel;
	}

	public void setEmergencyTel(String emergencyTel) {
		this.emergencyTel = emergencyTel;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setEmergencyPerson(String emergencyPerson) {
		this.emergencyPerson = emergencyPerson;
	}

	/**
	 * Both isCivilizationDorm and isCivilizeDormName are set separately. Nothing here keeps the
	 * name in step with the value.
	 */
	public void setIsCivilizationDorm(String isCivilizationDorm) {
		this.isCivilizationDorm = isCivilizationDorm;
	}

	public void setIsCivilizeDormName(String isCivilizeDormName) {
		this.isCivilizeDormName = isCivilizeDormName;
	}


	public void setHealthInspectionStatus(String healthInspectionStatus) {
		this.healthInspectionStatus = healthInspectionStatus;
	}

	public void setHealthInspecStatusName(String healthInspecStatusName) {
		this.healthInspecStatusName = healthInspecStatusName;
	}

	public void setBedInfo(String bedInfo) {
		this.bedInfo = bedInfo;
	}

	public void setBedId(String bedId) {
		this.bedId = bedId;
	}

	public void setBedNum(String bedNum) {
		this.bedNum = bedNum;
	}

	public void setRoomCost(String roomCost) {
		this.roomCost = roomCost;
	}

	/**
	 * sexValue and nationValue are stored as given. No lookup or conversion happens in this class.
	 */
	public void setSexValue(String sexValue) {
		this.sexValue = sexValue;
	}

	public void setNationValue(String nationValue) {
		this.nationValue = nationValue;
	}

	/**
	 * Jackson names the JSON property after this setter, so the accepted key is "instructorName"
	 * even though the assigned field is spelled InstructorName. Renaming the setter changes the
	 * key clients must send.
	 */
	public void setInstructorName(String InstructorName) {
		this.InstructorName = InstructorName;
	}

	public void setHealthStatus(String healthStatus) {
		this.healthStatus = healthStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	/**
	 * A null height is accepted and stored. There is no range check here, so 0 or negative values
	 * pass through unchanged.
	 */
	public void setHeight(Double height) {
		this.height = height;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public void setReligion(String religion) {
		this.religion = religion;
	}

	public void setTravelRange(String travelRange) {
		this.travelRange = travelRange;
	}

	public void setTrainStationRange(String trainStationRange) {
		this.trainStationRange = trainStationRange;
	}

	/**
	 * This takes any Number, while setHeight takes a Double. The inherited weight field keeps
	 * whatever subtype is passed, e.g. an Integer 60 stays an Integer rather than becoming 60.0.
	 */
	public void setWeight(Number weight) {
		this.weight = weight;
	}

	public void setShirtsSize(String shirtsSize) {
		this.shirtsSize = shirtsSize;
	}

	public void setPantsSize(String pantsSize) {
		this.pantsSize = pantsSize;
	}

	public void setShoeSize(String shoeSize) {
		this.shoeSize = shoeSize;
	}

	public void setHatSize(String hatSize) {
		this.hatSize = hatSize;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public void setMedicalHistory(String medicalHistory) {
		this.medicalHistory = medicalHistory;
	}

	public void setIsOnlyChild(String isOnlyChild) {
		this.isOnlyChild = isOnlyChild;
	}

	public void setIsHavePassport(String isHavePassport) {
		this.isHavePassport = isHavePassport;
	}

	public void setPassportNumber(String passportNumber) {
		this.passportNumber = passportNumber;
	}

	public void setIsSocial(String isSocial) {
		this.isSocial = isSocial;
	}

	public void setIsCommercial(String isCommercial) {
		this.isCommercial = isCommercial;
	}

	public void setAllergyHistory(String allergyHistory) {
		this.allergyHistory = allergyHistory;
	}

	/**
	 * This overrides the Student setter, so a call made through a Student reference also ends
	 * here. It assigns the inherited by1 field directly.
	 */
	@Override
	public void setBy1(String by1) {
		this.by1 = by1;
	}

	public void setIsPovertyStudent(String isPovertyStudent) {
		this.isPovertyStudent = isPovertyStudent;
	}

	public void setIsProblemStudent(String isProblemStudent) {
		this.isProblemStudent = isProblemStudent;
	}

	public void setIsOnlyChildName(String isOnlyChildName) {
		this.isOnlyChildName = isOnlyChildName;
	}

	public void setHealthStatusName(String healthStatusName) {
		this.healthStatusName = healthStatusName;
	}

	public void setReligionName(String religionName) {
		this.religionName = religionName;
	}

	/**
	 * The same applies here: the property key comes from the setter name, "isHavePassportName",
	 * not from the capitalised field IsHavePassportName.
	 */
	public void setIsHavePassportName(String IsHavePassportName) {
		this.IsHavePassportName = IsHavePassportName;
	}

	public void setBloodTypeName(String bloodTypeName) {
		this.bloodTypeName = bloodTypeName;
	}

	public void setSubInfoRemark(String subInfoRemark) {
		this.subInfoRemark = subInfoRemark;
	}

	public void setLeagueNo(String leagueNo) {
		this.leagueNo = leagueNo;
	}

	/**
	 * Jackson reads this date with the pattern "yyyy-MM-dd", so clients must send a day-only
	 * string in that layout. Removing the annotation falls back to the mapper's default date
	 * handling.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setJoinLeagueDate(Date joinLeagueDate) {
		this.joinLeagueDate = joinLeagueDate;
	}

	/**
	 * This uses the same day-only "yyyy-MM-dd" input rule as joinLeagueDate.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setJoinPartyDate(Date joinPartyDate) {
		this.joinPartyDate = joinPartyDate;
	}

	public void setTutorName(String tutorName) {
		this.tutorName = tutorName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public void setMaritalStatusName(String maritalStatusName) {
		this.maritalStatusName = maritalStatusName;
	}

	/**
	 * spare4 to spare11 take Strings, and spare12 and spare13 take Dates. Changing a spare field's
	 * type also changes how Jackson binds its input.
	 */
	public void setSpare4(String spare4) {
		this.spare4 = spare4;
	}

	public void setSpare5(String spare5) {
		this.spare5 = spare5;
	}

	public void setSpare6(String spare6) {
		this.spare6 = spare6;
	}

	public void setSpare7(String spare7) {
		this.spare7 = spare7;
	}

	public void setSpare8(String spare8) {
		this.spare8 = spare8;
	}

	public void setSpare9(String spare9) {
		this.spare9 = spare9;
	}

	public void setSpare10(String spare10) {
		this.spare10 = spare10;
	}

	public void setSpare11(String spare11) {
		this.spare11 = spare11;
	}

	/**
	 * spare12 is a Date, unlike spare4 to spare11, so it needs the same "yyyy-MM-dd" pattern as
	 * the other date setters.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setSpare12(Date spare12) {
		this.spare12 = spare12;
	}

	/**
	 * spare13 is the second Date-typed spare field and follows the same pattern rule as spare12.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	public void setSpare13(Date spare13) {
		this.spare13 = spare13;
	}

	public void setIsGat(String isGat) {
		this.isGat = isGat;
	}

	public void setIsOverseasChinese(String isOverseasChinese) {
		this.isOverseasChinese = isOverseasChinese;
	}

	public void setNormalType(String normalType) {
		this.normalType = normalType;
	}

	/**
	 * The family list holds StudentFamilyVO elements. It is stored by reference, so adding to the
	 * caller's list afterwards also changes what this view returns through the inherited field.
	 */
	public void setStudentFamily(List<StudentFamilyVO> studentFamily) {
		this.studentFamily = studentFamily;
	}

	/**
	 * This overrides the Student setter in the same way as setBy1. Callers holding a Student
	 * reference reach this body too.
	 */
	@Override
	public void setCandidateNo(String candidateNo) {
		this.candidateNo = candidateNo;
	}

	public void setCandidateType(String candidateType) {
		this.candidateType = candidateType;
	}

	public void setPreSchool(String preSchool) {
		this.preSchool = preSchool;
	}

	public void setEnrollQuarter(String enrollQuarter) {
		this.enrollQuarter = enrollQuarter;
	}

	public void setEnrollQuarterName(String enrollQuarterName) {
		this.enrollQuarterName = enrollQuarterName;
	}

	public void setEntrancewayType(String entrancewayType) {
		this.entrancewayType = entrancewayType;
	}

	public void setEntrancewayTypeName(String entrancewayTypeName) {
		this.entrancewayTypeName = entrancewayTypeName;
	}

	/**
	 * Subject scores are boxed Doubles, so null (not given) and 0.0 (scored zero) stay distinct.
	 */
	public void setChineseScore(Double chineseScore) {
		this.chineseScore = chineseScore;
	}

	public void setMathScores(Double mathScores) {
		this.mathScores = mathScores;
	}

	public void setForeignLanguagesScore(Double foreignLanguagesScore) {
		this.foreignLanguagesScore = foreignLanguagesScore;
	}

	public void setSynthesizeScore(Double synthesizeScore) {
		this.synthesizeScore = synthesizeScore;
	}

	/**
	 * The total score is set on its own. Nothing here derives it from the Chinese, math, foreign
	 * language and synthesize scores, so callers must keep it consistent with them.
	 */
	public void setCountScore(Double countScore) {
		this.countScore = countScore;
	}

	public void setNoticeNo(String noticeNo) {
		this.noticeNo = noticeNo;
	}

	public void setSubjectCategory(String subjectCategory) {
		this.subjectCategory = subjectCategory;
	}

	/**
	 * Year and month are plain Strings with no format or range check in this setter. Any value,
	 * including an empty string, is stored as given.
	 */
	public void setEnrollmentYear(String enrollmentYear) {
		this.enrollmentYear = enrollmentYear;
	}

	public void setEnrollmentMonth(String enrollmentMonth) {
		this.enrollmentMonth = enrollmentMonth;
	}

	public void setIncumbency(String incumbency) {
		this.incumbency = incumbency;
	}

	public void setHeadmasterName(String headmasterName) {
		this.headmasterName = headmasterName;
	}

	public void setHeadmasterPhone(String headmasterPhone) {
		this.headmasterPhone = headmasterPhone;
	}

	public void setCandidateTypeName(String candidateTypeName) {
		this.candidateTypeName = candidateTypeName;
	}

	public void setSubjectCategoryName(String subjectCategoryName) {
		this.subjectCategoryName = subjectCategoryName;
	}

	public void setVolunteerRank(String volunteerRank) {
		this.volunteerRank = volunteerRank;
	}

	public void setIsAdjustEnrollMajor(String isAdjustEnrollMajor) {
		this.isAdjustEnrollMajor = isAdjustEnrollMajor;
	}

	public void setIsAdjustMajorName(String isAdjustMajorName) {
		this.isAdjustMajorName = isAdjustMajorName;
	}

	public void setForeignLanguageTypes(String foreignLanguageTypes) {
		this.foreignLanguageTypes = foreignLanguageTypes;
	}

	public void setIncreaseScore(String increaseScore) {
		this.increaseScore = increaseScore;
	}

	public void setStudentInternList(List<StudentInternVO> studentInternList) {
		this.studentInternList = studentInternList;
	}

	public void setStudentEduList(List<StudentEduVO> studentEduList) {
		this.studentEduList = studentEduList;
	}

	public void setStudentTrainList(List<StudentTrainVO> studentTrainList) {
		this.studentTrainList = studentTrainList;
	}

	public void setStudentWorkList(List<StudentWorkVO> studentWorkList) {
		this.studentWorkList = studentWorkList;
	}

	public void setStudentPaperList(List<StudentPaperVO> studentPaperList) {
		this.studentPaperList = studentPaperList;
	}

	public void setStudentSocialList(List<StudentSocialVO> studentSocialList) {
		this.studentSocialList = studentSocialList;
	}

	public void setStudentPreHonorList(List<StudentPreHonorVO> studentPreHonorList) {
		this.studentPreHonorList = studentPreHonorList;
	}

	/**
	 * Unlike the list setters above, this one and the next two take entity lists
	 * (StudentDiscipline, StudentSkillExam, StudentInnovation), not VO lists. Switching them to
	 * VOs changes their element type.
	 */
	public void setStudentDisciplineList(List<StudentDiscipline> studentDisciplineList) {
		this.studentDisciplineList = studentDisciplineList;
	}

	public void setStudentSkillExamList(List<StudentSkillExam> studentSkillExamList) {
		this.studentSkillExamList = studentSkillExamList;
	}

	public void setStudentInnovationList(List<StudentInnovation> studentInnovationList) {
		this.studentInnovationList = studentInnovationList;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setSchoolYear(String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setFamilyType(String familyType) {
		this.familyType = familyType;
	}
}
