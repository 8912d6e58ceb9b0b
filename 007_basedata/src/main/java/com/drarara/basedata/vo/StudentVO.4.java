package com.drarara.basedata.vo;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.Student;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * View object for a student: everything on Student, plus family economic data, study arrangement,
 * career plan, digital archive and pre-transfer department/major/class snapshot fields. Each coded
 * value such as studyMode sits next to a ...Name field that holds its display text, and the two
 * are set separately.
 */
@ApiModel(value = "StudentVO对象", description = "学生表")
public class StudentVO extends Student {

	/**
     * 家庭类型名称
     */
    @ApiModelProperty(value = "家庭类型名称")
	private String familyTypeName;

	/**
     * 家庭人口数
     */
    @ApiModelProperty(value = "家庭人口数")
	private Integer familyPopulation;

	/**
     * 劳动力人口数
     */
    @ApiModelProperty(value = "劳动力人口数")
	private Integer laborForcePopulation;

	/**
     * 家庭失业人数
     */
    @ApiModelProperty(value = "家庭失业人数")
	private Integer unemployedPopulation;

	/**
     * 赡养人口数
     */
    @ApiModelProperty(value = "赡养人口数")
	private Integer supportPopulation;

	/**
     * 家庭年收入
     */
    @ApiModelProperty(value = "家庭年收入")
	private BigDecimal familyAnnualIncome;

	/**
     * 家庭人均年收入
     */
    @ApiModelProperty(value = "家庭人均年收入")
	private BigDecimal perCapitaAnnualIncome;

	/**
     * 家庭人均月收入
     */
    @ApiModelProperty(value = "家庭人均月收入")
	private BigDecimal perCapitaMonthlyIncome;

	/**
     * 家庭主要收入类型
     */
    @ApiModelProperty(value = "家庭主要收入类型")
	private String familyIncomeType;

	/**
     * 家庭主要收入类型名称
     */
    @ApiModelProperty(value = "家庭主要收入类型名称")
	private String familyIncomeTypeName;

	/**
     * 是否助学贷款
     */
    @ApiModelProperty(value = "是否助学贷款")
	private String isStudentLoan;

	/**
     * 是否助学贷款名称
     */
    @ApiModelProperty(value = "是否助学贷款名称")
	private String isStudentLoanName;

	/**
     * 是否精准扶贫
     */
    @ApiModelProperty(value = "是否精准扶贫")
	private String isPovertySupport;

	/**
     * 是否精准扶贫名称
     */
    @ApiModelProperty(value = "是否精准扶贫名称")
	private String isPovertySupportName;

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
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing= BaseDataNullJsonSerializer.class)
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
	 * 转专业前专业ID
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
	 * 转专业前班级ID
	 */
	@ApiModelProperty(value = "转专业前班级ID")
	private Long classIdSnapshot;

	/**
	 * Like every setter in this class, this stores the argument as given with no validation, so
	 * null is accepted and clears the value.
	 */
	public void setFamilyTypeName(final String familyTypeName) {
		this.familyTypeName = familyTypeName;
	}

	public void setFamilyPopulation(final Integer familyPopulation) {
		this.familyPopulation = familyPopulation;
	}

	public void setLaborForcePopulation(final Integer laborForcePopulation) {
		this.laborForcePopulation = laborForcePopulation;
	}

	public void setUnemployedPopulation(final Integer unemployedPopulation) {
		this.unemployedPopulation = unemployedPopulation;
	}

	public void setSupportPopulation(final Integer supportPopulation) {
		this.supportPopulation = supportPopulation;
	}

	public void setFamilyAnnualIncome(final BigDecimal familyAnnualIncome) {
		this.familyAnnualIncome = familyAnnualIncome;
	}

	/**
	 * Stored as given and never recomputed from familyAnnualIncome and familyPopulation. For
	 * example, setting an income of 36000 and a population of 3 does not turn this into 12000, so
	 * callers must keep the two in step.
	 */
	public void setPerCapitaAnnualIncome(final BigDecimal perCapitaAnnualIncome) {
		this.perCapitaAnnualIncome = perCapitaAnnualIncome;
	}

	/**
	 * Stored as given and not derived from perCapitaAnnualIncome, so 12000 per year does not
	 * become 1000 per month here.
	 */
	public void setPerCapitaMonthlyIncome(final BigDecimal perCapitaMonthlyIncome) {
		this.perCapitaMonthlyIncome = perCapitaMonthlyIncome;
	}

	public void setFamilyIncomeType(final String familyIncomeType) {
		this.familyIncomeType = familyIncomeType;
	}

	public void setFamilyIncomeTypeName(final String familyIncomeTypeName) {
		this.familyIncomeTypeName = familyIncomeTypeName;
	}

	/**
	 * Setting the code does not touch isStudentLoanName, and setting the name does not touch the
	 * code. Callers that change one must set the other to keep them matching.
	 */
	public void setIsStudentLoan(final String isStudentLoan) {
		this.isStudentLoan = isStudentLoan;
	}

	public void setIsStudentLoanName(final String isStudentLoanName) {
		this.isStudentLoanName = isStudentLoanName;
	}

	/**
	 * Independent of isPovertySupportName, in the same way as the student loan code and its name.
	 */
	public void setIsPovertySupport(final String isPovertySupport) {
		this.isPovertySupport = isPovertySupport;
	}

	public void setIsPovertySupportName(final String isPovertySupportName) {
		this.isPovertySupportName = isPovertySupportName;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setCourseCatalogue(final String courseCatalogue) {
		this.courseCatalogue = courseCatalogue;
	}

	public void setCourseCatalogueName(final String courseCatalogueName) {
		this.courseCatalogueName = courseCatalogueName;
	}

	public void setCommissionedCompany(final String commissionedCompany) {
		this.commissionedCompany = commissionedCompany;
	}

	public void setStudyMode(final String studyMode) {
		this.studyMode = studyMode;
	}

	public void setStudyModeName(final String studyModeName) {
		this.studyModeName = studyModeName;
	}

	public void setTrainingMode(final String trainingMode) {
		this.trainingMode = trainingMode;
	}

	public void setTrainingModeName(final String trainingModeName) {
		this.trainingModeName = trainingModeName;
	}

	public void setWorkPlanDirection(final String workPlanDirection) {
		this.workPlanDirection = workPlanDirection;
	}

	public void setWorkPlanDirectionName(final String workPlanDirectionName) {
		this.workPlanDirectionName = workPlanDirectionName;
	}

	public void setLeagueSchoolTraining(final String leagueSchoolTraining) {
		this.leagueSchoolTraining = leagueSchoolTraining;
	}

	public void setGradeNew(final String gradeNew) {
		this.gradeNew = gradeNew;
	}

	/**
	 * The getter reads this value when building toString. For JSON, the annotation on the field
	 * writes a non-null ID as a string through ToStringSerializer, and a null one goes to
	 * BaseDataNullJsonSerializer.
	 */
	public void setDeptIdSnapshot(final Long deptIdSnapshot) {
		this.deptIdSnapshot = deptIdSnapshot;
	}

	public void setDeptCodeSnapshot(final String deptCodeSnapshot) {
		this.deptCodeSnapshot = deptCodeSnapshot;
	}

	public void setDeptNameSnapshot(final String deptNameSnapshot) {
		this.deptNameSnapshot = deptNameSnapshot;
	}

	/**
	 * Unlike deptIdSnapshot, this field has no ToStringSerializer annotation, so Jackson writes it
	 * as a plain JSON number. Clients that parse JSON numbers as doubles can round IDs above 2^53.
	 */
	public void setMajorIdSnapshot(final Long majorIdSnapshot) {
		this.majorIdSnapshot = majorIdSnapshot;
	}

	public void setMajorCodeSnapshot(final String majorCodeSnapshot) {
		this.majorCodeSnapshot = majorCodeSnapshot;
	}

	public void setMajorNameSnapshot(final String majorNameSnapshot) {
		this.majorNameSnapshot = majorNameSnapshot;
	}

	/**
	 * Like majorIdSnapshot, this is written as a JSON number, not a string.
	 */
	public void setClassIdSnapshot(final Long classIdSnapshot) {
		this.classIdSnapshot = classIdSnapshot;
	}

	public void setClassCodeSnapshot(final String classCodeSnapshot) {
		this.classCodeSnapshot = classCodeSnapshot;
	}

	public void setClassNameSnapshot(final String classNameSnapshot) {
		this.classNameSnapshot = classNameSnapshot;
	}

	public void setSelfSummary(final String selfSummary) {
		this.selfSummary = selfSummary;
	}

	public void setTutorAppraise(final String tutorAppraise) {
		this.tutorAppraise = tutorAppraise;
	}

	public void setBuildingManage(final String buildingManage) {
		this.buildingManage = buildingManage;
	}

	public void setFloorManage(final String floorManage) {
		this.floorManage = floorManage;
	}

	public void setRoomManage(final String roomManage) {
		this.roomManage = roomManage;
	}

	public void setRoomInfo(final String roomInfo) {
		this.roomInfo = roomInfo;
	}

	/**
	 * Lists inherited Student values and this class's own values in one parenthesised,
	 * comma-separated line. The output includes phone numbers, email, passport number, medical and
	 * allergy history and family income, so whatever receives this string receives those values as
	 * well.
	 */
	@Override
	public String toString() {
		// All values are read through getters, not fields, so a subclass that overrides a getter
		// changes what is printed here. StringBuilder.append turns a null value into "null". Lists
		// print through their own toString, so nested list elements show whatever toString their
		// element type has.
		StringBuilder builder = new StringBuilder().append("StudentVO(examsPhoto=").append(getExamsPhoto())
				.append(", facePhoto=").append(getFacePhoto()).append(", studentPhoto=").append(getStudentPhoto())
				.append(", personalPicture=").append(getPersonalPicture()).append(", graduationPicture=")
				.append(getGraduationPicture()).append(", otherPhoto=").append(getOtherPhoto()).append(", enrolPhoto=")
				.append(getEnrolPhoto()).append(", photo=").append(getPhoto()).append(", photoType=")
				.append(getPhotoType()).append(", queryKey=").append(getQueryKey()).append(", schoolCity=")
				.append(getSchoolCity()).append(", travelRangeName=").append(getTravelRangeName())
				.append(", deptIdArray=").append(Arrays.deepToString(getDeptIdArray())).append(", nativePlaceArray=")
				.append(Arrays.deepToString(getNativePlaceArray())).append(", birthPlaceArray=")
				.append(Arrays.deepToString(getBirthPlaceArray())).append(", originPlaceArray=")
				.append(Arrays.deepToString(getOriginPlaceArray())).append(", householdPlaceArray=")
				.append(Arrays.deepToString(getHouseholdPlaceArray())).append(", travelRangeArray=")
				.append(Arrays.deepToString(getTravelRangeArray())).append(", familyAddressArray=")
				.append(Arrays.deepToString(getFamilyAddressArray())).append(", residentialAddressArray=")
				.append(Arrays.deepToString(getResidentialAddressArray())).append(", deptName=").append(getDeptName())
				.append(", deptCode=").append(getDeptCode()).append(", majorName=").append(getMajorName())
				.append(", minorIdName=").append(getMinorIdName()).append(", majorCode=").append(getMajorCode())
				.append(", className=").append(getClassName()).append(", classCode=").append(getClassCode())
				.append(", nativePlaceName=").append(getNativePlaceName()).append(", birthPlaceName=")
				.append(getBirthPlaceName()).append(", originPlaceName=").append(getOriginPlaceName())
				.append(", householdPlaceName=").append(getHouseholdPlaceName()).append(", createUserName=")
				.append(getCreateUserName()).append(", updateUserName=").append(getUpdateUserName())
				.append(", politicsCodeName=").append(getPoliticsCodeName()).append(", trainingLevelName=")
				.append(getTrainingLevelName()).append(", educationalSystemName=").append(getEducationalSystemName())
				.append(", studentTypeName=").append(getStudentTypeName()).append(", statusName=")
				.append(getStatusName()).append(", educationName=").append(getEducationName()).append(", degreeName=")
				.append(getDegreeName()).append(", idTypeName=").append(getIdTypeName()).append(", nationName=")
				.append(getNationName()).append(", nationalityName=").append(getNationalityName())
				.append(", isAbsenteeName=").append(getIsAbsenteeName()).append(", isDoubleDegreeName=")
				.append(getIsDoubleDegreeName()).append(", householdTypeName=").append(getHouseholdTypeName())
				.append(", campusName=").append(getCampusName()).append(", parkName=").append(getParkName())
				.append(", buildingName=").append(getBuildingName()).append(", unitName=").append(getUnitName())
				.append(", floorName=").append(getFloorName()).append(", roomName=").append(getRoomName())
				.append(", bedName=").append(getBedName()).append(", classQQ=").append(getClassQQ())
				.append(", familyTel=").append(getFamilyTel()).append(", familyAddress=").append(getFamilyAddress())
				.append(", familyAddressName=").append(getFamilyAddressName()).append(", familyDetailAddress=")
				.append(getFamilyDetailAddress()).append(", residentialAddress=").append(getResidentialAddress())
				.append(", residentialAddressName=").append(getResidentialAddressName())
				.append(", residentialDetailAddress=").append(getResidentialDetailAddress()).append(", personalTel=")
				.append(getPersonalTel()).append(", emergencyTel=").append(getEmergencyTel()).append(", email=")
				.append(getEmail()).append(", wechat=").append(getWechat()).append(", qq=").append(getQq())
				.append(", weibo=").append(getWeibo()).append(", postalCode=").append(getPostalCode())
				.append(", emergencyPerson=").append(getEmergencyPerson()).append(", isCivilizationDorm=")
				.append(getIsCivilizationDorm()).append(", isCivilizeDormName=").append(getIsCivilizeDormName())
				.append(", healthInspectionStatus=").append(getHealthInspectionStatus())
				.append(", healthInspecStatusName=").append(getHealthInspecStatusName()).append(", bedInfo=")
				.append(getBedInfo()).append(", bedId=").append(getBedId()).append(", bedNum=").append(getBedNum())
				.append(", roomCost=").append(getRoomCost()).append(", sexValue=").append(getSexValue())
				.append(", nationValue=").append(getNationValue()).append(", InstructorName=")
				.append(getInstructorName()).append(", healthStatus=").append(getHealthStatus())
				.append(", maritalStatus=").append(getMaritalStatus()).append(", height=").append(getHeight())
				.append(", bloodType=").append(getBloodType()).append(", religion=").append(getReligion())
				.append(", travelRange=").append(getTravelRange()).append(", trainStationRange=")
				.append(getTrainStationRange()).append(", weight=").append(getWeight()).append(", shirtsSize=")
				.append(getShirtsSize()).append(", pantsSize=").append(getPantsSize()).append(", shoeSize=")
				.append(getShoeSize()).append(", hatSize=").append(getHatSize()).append(", speciality=")
				.append(getSpeciality()).append(", medicalHistory=").append(getMedicalHistory())
				.append(", isOnlyChild=").append(getIsOnlyChild()).append(", isHavePassport=")
				.append(getIsHavePassport()).append(", passportNumber=").append(getPassportNumber())
				.append(", isSocial=").append(getIsSocial()).append(", isCommercial=").append(getIsCommercial())
				.append(", allergyHistory=").append(getAllergyHistory()).append(", by1=").append(getBy1())
				.append(", isPovertyStudent=").append(getIsPovertyStudent()).append(", isProblemStudent=")
				.append(getIsProblemStudent()).append(", isOnlyChildName=").append(getIsOnlyChildName())
				.append(", healthStatusName=").append(getHealthStatusName()).append(", religionName=")
				.append(getReligionName()).append(", IsHavePassportName=").append(getIsHavePassportName())
				.append(", bloodTypeName=").append(getBloodTypeName()).append(", subInfoRemark=")
				.append(getSubInfoRemark()).append(", leagueNo=").append(getLeagueNo()).append(", joinLeagueDate=")
				.append(getJoinLeagueDate()).append(", joinPartyDate=").append(getJoinPartyDate())
				.append(", tutorName=").append(getTutorName()).append(", englishName=").append(getEnglishName())
				.append(", maritalStatusName=").append(getMaritalStatusName()).append(", spare4=").append(getSpare4())
				.append(", spare5=").append(getSpare5()).append(", spare6=").append(getSpare6()).append(", spare7=")
				.append(getSpare7()).append(", spare8=").append(getSpare8()).append(", spare9=").append(getSpare9())
				.append(", spare10=").append(getSpare10()).append(", spare11=").append(getSpare11())
				.append(", spare12=").append(getSpare12()).append(", spare13=").append(getSpare13()).append(", isGat=")
				.append(getIsGat()).append(", isOverseasChinese=").append(getIsOverseasChinese())
				.append(", normalType=").append(getNormalType()).append(", studentFamily=").append(getStudentFamily())
				.append(", candidateNo=").append(getCandidateNo()).append(", candidateType=").append(getCandidateType())
				.append(", preSchool=").append(getPreSchool()).append(", enrollQuarter=").append(getEnrollQuarter())
				.append(", enrollQuarterName=").append(getEnrollQuarterName()).append(", entrancewayType=")
				.append(getEntrancewayType()).append(", entrancewayTypeName=").append(getEntrancewayTypeName())
				.append(", chineseScore=").append(getChineseScore()).append(", mathScores=").append(getMathScores())
				.append(", foreignLanguagesScore=").append(getForeignLanguagesScore()).append(", synthesizeScore=")
				.append(getSynthesizeScore()).append(", countScore=").append(getCountScore()).append(", noticeNo=")
				.append(getNoticeNo()).append(", subjectCategory=").append(getSubjectCategory())
				.append(", enrollmentYear=").append(getEnrollmentYear()).append(", enrollmentMonth=")
				.append(getEnrollmentMonth()).append(", incumbency=").append(getIncumbency())
				.append(", headmasterName=").append(getHeadmasterName()).append(", headmasterPhone=")
				.append(getHeadmasterPhone()).append(", candidateTypeName=").append(getCandidateTypeName())
				.append(", subjectCategoryName=").append(getSubjectCategoryName()).append(", volunteerRank=")
				.append(getVolunteerRank()).append(", isAdjustEnrollMajor=").append(getIsAdjustEnrollMajor())
				.append(", isAdjustMajorName=").append(getIsAdjustMajorName()).append(", foreignLanguageTypes=")
				.append(getForeignLanguageTypes()).append(", increaseScore=").append(getIncreaseScore())
				.append(", studentInternList=").append(getStudentInternList()).append(", studentEduList=")
				.append(getStudentEduList()).append(", studentTrainList=").append(getStudentTrainList())
				.append(", studentWorkList=").append(getStudentWorkList()).append(", studentPaperList=")
				.append(getStudentPaperList()).append(", studentSocialList=").append(getStudentSocialList())
				.append(", studentPreHonorList=").append(getStudentPreHonorList()).append(", studentDisciplineList=")
				.append(getStudentDisciplineList()).append(", studentSkillExamList=").append(getStudentSkillExamList())
				.append(", studentInnovationList=").append(getStudentInnovationList()).append(", year=")
				.append(getYear()).append(", schoolYear=").append(getSchoolYear()).append(", familyType=")
				.append(getFamilyType()).append(", familyTypeName=").append(getFamilyTypeName())
				.append(", familyPopulation=").append(getFamilyPopulation()).append(", laborForcePopulation=")
				.append(getLaborForcePopulation()).append(", unemployedPopulation=").append(getUnemployedPopulation())
				.append(", supportPopulation=").append(getSupportPopulation()).append(", familyAnnualIncome=")
				.append(getFamilyAnnualIncome()).append(", perCapitaAnnualIncome=").append(getPerCapitaAnnualIncome())
				.append(", perCapitaMonthlyIncome=").append(getPerCapitaMonthlyIncome()).append(", familyIncomeType=")
				.append(getFamilyIncomeType()).append(", familyIncomeTypeName=").append(getFamilyIncomeTypeName())
				.append(", isStudentLoan=").append(getIsStudentLoan()).append(", isStudentLoanName=")
				.append(getIsStudentLoanName()).append(", isPovertySupport=").append(getIsPovertySupport())
				.append(", isPovertySupportName=").append(getIsPovertySupportName()).append(", description=")
				.append(getDescription()).append(", courseCatalogue=").append(getCourseCatalogue())
				.append(", courseCatalogueName=").append(getCourseCatalogueName()).append(", commissionedCompany=")
				.append(getCommissionedCompany()).append(", studyMode=").append(getStudyMode())
				.append(", studyModeName=").append(getStudyModeName()).append(", trainingMode=")
				.append(getTrainingMode()).append(", trainingModeName=").append(getTrainingModeName())
				.append(", workPlanDirection=").append(getWorkPlanDirection()).append(", workPlanDirectionName=")
				.append(getWorkPlanDirectionName());
		// Continues the same builder, so the result is one string: the first segment runs up to
		// workPlanDirectionName and this one adds the rest before the closing parenthesis. When
		// adding a field, add its label and getter in the segment where it should appear, because
		// the order here is the output order.
		return builder.append(", leagueSchoolTraining=").append(getLeagueSchoolTraining()).append(", gradeNew=")
				.append(getGradeNew()).append(", deptIdSnapshot=").append(getDeptIdSnapshot())
				.append(", deptCodeSnapshot=").append(getDeptCodeSnapshot()).append(", deptNameSnapshot=")
				.append(getDeptNameSnapshot()).append(", majorIdSnapshot=").append(getMajorIdSnapshot())
				.append(", majorCodeSnapshot=").append(getMajorCodeSnapshot()).append(", majorNameSnapshot=")
				.append(getMajorNameSnapshot()).append(", classIdSnapshot=").append(getClassIdSnapshot())
				.append(", classCodeSnapshot=").append(getClassCodeSnapshot()).append(", classNameSnapshot=")
				.append(getClassNameSnapshot()).append(", selfSummary=").append(getSelfSummary())
				.append(", tutorAppraise=").append(getTutorAppraise()).append(", buildingManage=")
				.append(getBuildingManage()).append(", floorManage=").append(getFloorManage()).append(", roomManage=")
				.append(getRoomManage()).append(", roomInfo=").append(getRoomInfo()).append(")").toString();
	}
}
