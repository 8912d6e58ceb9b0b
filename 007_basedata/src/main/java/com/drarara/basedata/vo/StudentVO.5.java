package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Student;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Arrays;

/**
 * View object for the student table. It inherits every Student property and adds only the family
 * economic situation description. Its hashCode folds that description in together with the
 * inherited properties.
 */
@ApiModel(value = "StudentVO对象", description = "学生表")
public class StudentVO extends Student {

	/**
	 * Unlike the other values hashed below, this is the one field declared in this class. Its
	 * getter feeds the hash near the end of hashCode, so dropping or renaming it means updating
	 * that line too.
	 */
	@ApiModelProperty(value = "家庭经济情况说明")
	private String description;

	/**
	 * Builds the hash from super.hashCode() and then one 31-bit step per property, in a fixed
	 * order. Each step computes result * 59 plus that property's own hash. The int arithmetic
	 * wraps silently on overflow, which Java defines, so large intermediate values are expected
	 * and harmless. Java requires objects that compare equal to produce the same hash. Any
	 * property that takes part in equality for this type therefore needs a matching line here.
	 * Every property is mutable, so the value changes whenever a setter runs. An instance stored
	 * as a HashMap key or in a HashSet must not be modified while it is there, or lookups will no
	 * longer find it.
	 */
	@Override
	public int hashCode() {
		int PRIME = 59;
		// Starting from the parent's hash keeps whatever Student folds in itself. Every later step
		// multiplies it, so a change in Student's hashCode shifts the final value as well.
		int result = super.hashCode();
		// Every nullable property follows the same two-line pattern: fetch once through the
		// getter, then mix in 43 for null or the value's own hashCode. Worked example with
		// super.hashCode() = 1 and a null height: 1 * 59 + 43 = 102. If the Chinese score is also
		// null, the next step gives 102 * 59 + 43 = 6061. A null and a value whose own hash
		// happens to be 43 contribute the same amount, so they can collide. That is allowed,
		// because a hash only has to agree for equal objects.
		Object $height = getHeight();
		// The order of these steps is part of the result. Swapping two properties, or inserting
		// one in the middle, changes the hash of nearly every instance. That is fine within one
		// run but matters anywhere a hash value is kept and compared later.
		result = result * 59 + ($height == null ? 43 : $height.hashCode());
		Object $chineseScore = getChineseScore();
		result = result * 59 + ($chineseScore == null ? 43 : $chineseScore.hashCode());
		Object $mathScores = getMathScores();
		result = result * 59 + ($mathScores == null ? 43 : $mathScores.hashCode());
		Object $foreignLanguagesScore = getForeignLanguagesScore();
		result = result * 59 + ($foreignLanguagesScore == null ? 43 : $foreignLanguagesScore.hashCode());
		Object $synthesizeScore = getSynthesizeScore();
		result = result * 59 + ($synthesizeScore == null ? 43 : $synthesizeScore.hashCode());
		Object $countScore = getCountScore();
		result = result * 59 + ($countScore == null ? 43 : $countScore.hashCode());
		Object $familyPopulation = getFamilyPopulation();
		result = result * 59 + ($familyPopulation == null ? 43 : $familyPopulation.hashCode());
		Object $laborForcePopulation = getLaborForcePopulation();
		result = result * 59 + ($laborForcePopulation == null ? 43 : $laborForcePopulation.hashCode());
		Object $unemployedPopulation = getUnemployedPopulation();
		result = result * 59 + ($unemployedPopulation == null ? 43 : $unemployedPopulation.hashCode());
		Object $supportPopulation = getSupportPopulation();
		result = result * 59 + ($supportPopulation == null ? 43 : $supportPopulation.hashCode());
		Object $deptIdSnapshot = getDeptIdSnapshot();
		result = result * 59 + ($deptIdSnapshot == null ? 43 : $deptIdSnapshot.hashCode());
		Object $majorIdSnapshot = getMajorIdSnapshot();
		result = result * 59 + ($majorIdSnapshot == null ? 43 : $majorIdSnapshot.hashCode());
		Object $classIdSnapshot = getClassIdSnapshot();
		result = result * 59 + ($classIdSnapshot == null ? 43 : $classIdSnapshot.hashCode());
		Object $examsPhoto = getExamsPhoto();
		result = result * 59 + ($examsPhoto == null ? 43 : $examsPhoto.hashCode());
		Object $facePhoto = getFacePhoto();
		result = result * 59 + ($facePhoto == null ? 43 : $facePhoto.hashCode());
		Object $studentPhoto = getStudentPhoto();
		result = result * 59 + ($studentPhoto == null ? 43 : $studentPhoto.hashCode());
		Object $personalPicture = getPersonalPicture();
		result = result * 59 + ($personalPicture == null ? 43 : $personalPicture.hashCode());
		Object $graduationPicture = getGraduationPicture();
		result = result * 59 + ($graduationPicture == null ? 43 : $graduationPicture.hashCode());
		Object $otherPhoto = getOtherPhoto();
		result = result * 59 + ($otherPhoto == null ? 43 : $otherPhoto.hashCode());
		Object $enrolPhoto = getEnrolPhoto();
		result = result * 59 + ($enrolPhoto == null ? 43 : $enrolPhoto.hashCode());
		Object $photo = getPhoto();
		result = result * 59 + ($photo == null ? 43 : $photo.hashCode());
		Object $photoType = getPhotoType();
		result = result * 59 + ($photoType == null ? 43 : $photoType.hashCode());
		Object $queryKey = getQueryKey();
		result = result * 59 + ($queryKey == null ? 43 : $queryKey.hashCode());
		Object $schoolCity = getSchoolCity();
		result = result * 59 + ($schoolCity == null ? 43 : $schoolCity.hashCode());
		Object $travelRangeName = getTravelRangeName();
		result = result * 59 + ($travelRangeName == null ? 43 : $travelRangeName.hashCode());
		// The array properties use Arrays.deepHashCode instead of the null check. That call
		// returns 0 for a null array rather than 43, and it hashes by content, recursing into
		// nested arrays. Two different array instances with the same elements therefore contribute
		// the same amount. An empty array contributes 1, so null and empty still differ.
		result = result * 59 + Arrays.deepHashCode(getDeptIdArray());
		result = result * 59 + Arrays.deepHashCode(getNativePlaceArray());
		result = result * 59 + Arrays.deepHashCode(getBirthPlaceArray());
		result = result * 59 + Arrays.deepHashCode(getOriginPlaceArray());
		result = result * 59 + Arrays.deepHashCode(getHouseholdPlaceArray());
		result = result * 59 + Arrays.deepHashCode(getTravelRangeArray());
		result = result * 59 + Arrays.deepHashCode(getFamilyAddressArray());
		result = result * 59 + Arrays.deepHashCode(getResidentialAddressArray());
		// The remaining properties return to the null-as-43 pattern. Name and code properties are
		// hashed independently of the id or code they sit beside. A stale name next to a current
		// code still yields a different hash.
		Object $deptName = getDeptName();
		result = result * 59 + ($deptName == null ? 43 : $deptName.hashCode());
		Object $deptCode = getDeptCode();
		result = result * 59 + ($deptCode == null ? 43 : $deptCode.hashCode());
		Object $majorName = getMajorName();
		result = result * 59 + ($majorName == null ? 43 : $majorName.hashCode());
		Object $minorIdName = getMinorIdName();
		result = result * 59 + ($minorIdName == null ? 43 : $minorIdName.hashCode());
		Object $majorCode = getMajorCode();
		result = result * 59 + ($majorCode == null ? 43 : $majorCode.hashCode());
		Object $className = getClassName();
		result = result * 59 + ($className == null ? 43 : $className.hashCode());
		Object $classCode = getClassCode();
		result = result * 59 + ($classCode == null ? 43 : $classCode.hashCode());
		Object $nativePlaceName = getNativePlaceName();
		result = result * 59 + ($nativePlaceName == null ? 43 : $nativePlaceName.hashCode());
		Object $birthPlaceName = getBirthPlaceName();
		result = result * 59 + ($birthPlaceName == null ? 43 : $birthPlaceName.hashCode());
		Object $originPlaceName = getOriginPlaceName();
		result = result * 59 + ($originPlaceName == null ? 43 : $originPlaceName.hashCode());
		Object $householdPlaceName = getHouseholdPlaceName();
		result = result * 59 + ($householdPlaceName == null ? 43 : $householdPlaceName.hashCode());
		Object $createUserName = getCreateUserName();
		result = result * 59 + ($createUserName == null ? 43 : $createUserName.hashCode());
		Object $updateUserName = getUpdateUserName();
		result = result * 59 + ($updateUserName == null ? 43 : $updateUserName.hashCode());
		Object $politicsCodeName = getPoliticsCodeName();
		result = result * 59 + ($politicsCodeName == null ? 43 : $politicsCodeName.hashCode());
		Object $trainingLevelName = getTrainingLevelName();
		result = result * 59 + ($trainingLevelName == null ? 43 : $trainingLevelName.hashCode());
		Object $educationalSystemName = getEducationalSystemName();
		result = result * 59 + ($educationalSystemName == null ? 43 : $educationalSystemName.hashCode());
		Object $studentTypeName = getStudentTypeName();
		result = result * 59 + ($studentTypeName == null ? 43 : $studentTypeName.hashCode());
		Object $statusName = getStatusName();
		result = result * 59 + ($statusName == null ? 43 : $statusName.hashCode());
		Object $educationName = getEducationName();
		result = result * 59 + ($educationName == null ? 43 : $educationName.hashCode());
		Object $degreeName = getDegreeName();
		result = result * 59 + ($degreeName == null ? 43 : $degreeName.hashCode());
		Object $idTypeName = getIdTypeName();
		result = result * 59 + ($idTypeName == null ? 43 : $idTypeName.hashCode());
		Object $nationName = getNationName();
		result = result * 59 + ($nationName == null ? 43 : $nationName.hashCode());
		Object $nationalityName = getNationalityName();
		result = result * 59 + ($nationalityName == null ? 43 : $nationalityName.hashCode());
		Object $isAbsenteeName = getIsAbsenteeName();
		result = result * 59 + ($isAbsenteeName == null ? 43 : $isAbsenteeName.hashCode());
		Object $isDoubleDegreeName = getIsDoubleDegreeName();
		result = result * 59 + ($isDoubleDegreeName == null ? 43 : $isDoubleDegreeName.hashCode());
		Object $householdTypeName = getHouseholdTypeName();
		result = result * 59 + ($householdTypeName == null ? 43 : $householdTypeName.hashCode());
		Object $campusName = getCampusName();
		result = result * 59 + ($campusName == null ? 43 : $campusName.hashCode());
		Object $parkName = getParkName();
		result = result * 59 + ($parkName == null ? 43 : $parkName.hashCode());
		Object $buildingName = getBuildingName();
		result = result * 59 + ($buildingName == null ? 43 : $buildingName.hashCode());
		Object $unitName = getUnitName();
		result = result * 59 + ($unitName == null ? 43 : $unitName.hashCode());
		Object $floorName = getFloorName();
		result = result * 59 + ($floorName == null ? 43 : $floorName.hashCode());
		Object $roomName = getRoomName();
		result = result * 59 + ($roomName == null ? 43 : $roomName.hashCode());
		Object $bedName = getBedName();
		result = result * 59 + ($bedName == null ? 43 : $bedName.hashCode());
		Object $classQQ = getClassQQ();
		result = result * 59 + ($classQQ == null ? 43 : $classQQ.hashCode());
		Object $familyTel = getFamilyTel();
		result = result * 59 + ($familyTel == null ? 43 : $familyTel.hashCode());
		Object $familyAddress = getFamilyAddress();
		result = result * 59 + ($familyAddress == null ? 43 : $familyAddress.hashCode());
		Object $familyAddressName = getFamilyAddressName();
		result = result * 59 + ($familyAddressName == null ? 43 : $familyAddressName.hashCode());
		Object $familyDetailAddress = getFamilyDetailAddress();
		result = result * 59 + ($familyDetailAddress == null ? 43 : $familyDetailAddress.hashCode());
		Object $residentialAddress = getResidentialAddress();
		result = result * 59 + ($residentialAddress == null ? 43 : $residentialAddress.hashCode());
		Object $residentialAddressName = getResidentialAddressName();
		result = result * 59 + ($residentialAddressName == null ? 43 : $residentialAddressName.hashCode());
		Object $residentialDetailAddress = getResidentialDetailAddress();
		result = result * 59 + ($residentialDetailAddress == null ? 43 : $residentialDetailAddress.hashCode());
		Object $personalTel = getPersonalTel();
		result = result * 59 + ($personalTel == null ? 43 : $personalTel.hashCode());
		Object $emergencyTel = getEmergencyTel();
		result = result * 59 + ($emergencyTel == null ? 43 : $emergencyTel.hashCode());
		Object $email = getEmail();
		result = result * 59 + ($email == null ? 43 : $email.hashCode());
		Object $wechat = getWechat();
		result = result * 59 + ($wechat == null ? 43 : $wechat.hashCode());
		Object $qq = getQq();
		result = result * 59 + ($qq == null ? 43 : $qq.hashCode());
		Object $weibo = getWeibo();
		result = result * 59 + ($weibo == null ? 43 : $weibo.hashCode());
		Object $postalCode = getPostalCode();
		result = result * 59 + ($postalCode == null ? 43 : $postalCode.hashCode());
		Object $emergencyPerson = getEmergencyPerson();
		result = result * 59 + ($emergencyPerson == null ? 43 : $emergencyPerson.hashCode());
		Object $isCivilizationDorm = getIsCivilizationDorm();
		result = result * 59 + ($isCivilizationDorm == null ? 43 : $isCivilizationDorm.hashCode());
		Object $isCivilizeDormName = getIsCivilizeDormName();
		result = result * 59 + ($isCivilizeDormName == null ? 43 : $isCivilizeDormName.hashCode());
		Object $healthInspectionStatus = getHealthInspectionStatus();
		result = result * 59 + ($healthInspectionStatus == null ? 43 : $healthInspectionStatus.hashCode());
		Object $healthInspecStatusName = getHealthInspecStatusName();
		result = result * 59 + ($healthInspecStatusName == null ? 43 : $healthInspecStatusName.hashCode());
		// The bed and room properties are mixed in only through their own hashCode results. How
		// much they contribute depends entirely on how their types define hashing.
		Object $bedInfo = getBedInfo();
		result = result * 59 + ($bedInfo == null ? 43 : $bedInfo.hashCode());
		Object $bedId = getBedId();
		result = result * 59 + ($bedId == null ? 43 : $bedId.hashCode());
		Object $bedNum = getBedNum();
		result = result * 59 + ($bedNum == null ? 43 : $bedNum.hashCode());
		Object $roomCost = getRoomCost();
		result = result * 59 + ($roomCost == null ? 43 : $roomCost.hashCode());
		Object $sexValue = getSexValue();
		result = result * 59 + ($sexValue == null ? 43 : $sexValue.hashCode());
		Object $nationValue = getNationValue();
		result = result * 59 + ($nationValue == null ? 43 : $nationValue.hashCode());
		Object $InstructorName = getInstructorName();
		result = result * 59 + ($InstructorName == null ? 43 : $InstructorName.hashCode());
		Object $healthStatus = getHealthStatus();
		result = result * 59 + ($healthStatus == null ? 43 : $healthStatus.hashCode());
		Object $maritalStatus = getMaritalStatus();
		result = result * 59 + ($maritalStatus == null ? 43 : $maritalStatus.hashCode());
		Object $bloodType = getBloodType();
		result = result * 59 + ($bloodType == null ? 43 : $bloodType.hashCode());
		Object $religion = getReligion();
		result = result * 59 + ($religion == null ? 43 : $religion.hashCode());
		Object $travelRange = getTravelRange();
		result = result * 59 + ($travelRange == null ? 43 : $travelRange.hashCode());
		Object $trainStationRange = getTrainStationRange();
		result = result * 59 + ($trainStationRange == null ? 43 : $trainStationRange.hashCode());
		Object $weight = getWeight();
		result = result * 59 + ($weight == null ? 43 : $weight.hashCode());
		Object $shirtsSize = getShirtsSize();
		result = result * 59 + ($shirtsSize == null ? 43 : $shirtsSize.hashCode());
		Object $pantsSize = getPantsSize();
		result = result * 59 + ($pantsSize == null ? 43 : $pantsSize.hashCode());
		Object $shoeSize = getShoeSize();
		result = result * 59 + ($shoeSize == null ? 43 : $shoeSize.hashCode());
		Object $hatSize = getHatSize();
		result = result * 59 + ($hatSize == null ? 43 : $hatSize.hashCode());
		Object $speciality = getSpeciality();
		result = result * 59 + ($speciality == null ? 43 : $speciality.hashCode());
		Object $medicalHistory = getMedicalHistory();
		result = result * 59 + ($medicalHistory == null ? 43 : $medicalHistory.hashCode());
		Object $isOnlyChild = getIsOnlyChild();
		result = result * 59 + ($isOnlyChild == null ? 43 : $isOnlyChild.hashCode());
		Object $isHavePassport = getIsHavePassport();
		result = result * 59 + ($isHavePassport == null ? 43 : $isHavePassport.hashCode());
		Object $passportNumber = getPassportNumber();
		result = result * 59 + ($passportNumber == null ? 43 : $passportNumber.hashCode());
		Object $isSocial = getIsSocial();
		result = result * 59 + ($isSocial == null ? 43 : $isSocial.hashCode());
		Object $isCommercial = getIsCommercial();
		result = result * 59 + ($isCommercial == null ? 43 : $isCommercial.hashCode());
		Object $allergyHistory = getAllergyHistory();
		result = result * 59 + ($allergyHistory == null ? 43 : $allergyHistory.hashCode());
		Object $by1 = getBy1();
		result = result * 59 + ($by1 == null ? 43 : $by1.hashCode());
		Object $isPovertyStudent = getIsPovertyStudent();
		result = result * 59 + ($isPovertyStudent == null ? 43 : $isPovertyStudent.hashCode());
		Object $isProblemStudent = getIsProblemStudent();
		result = result * 59 + ($isProblemStudent == null ? 43 : $isProblemStudent.hashCode());
		Object $isOnlyChildName = getIsOnlyChildName();
		result = result * 59 + ($isOnlyChildName == null ? 43 : $isOnlyChildName.hashCode());
		Object $healthStatusName = getHealthStatusName();
		result = result * 59 + ($healthStatusName == null ? 43 : $healthStatusName.hashCode());
		Object $religionName = getReligionName();
		result = result * 59 + ($religionName == null ? 43 : $religionName.hashCode());
		Object $IsHavePassportName = getIsHavePassportName();
		result = result * 59 + ($IsHavePassportName == null ? 43 : $IsHavePassportName.hashCode());
		Object $bloodTypeName = getBloodTypeName();
		result = result * 59 + ($bloodTypeName == null ? 43 : $bloodTypeName.hashCode());
		Object $subInfoRemark = getSubInfoRemark();
		result = result * 59 + ($subInfoRemark == null ? 43 : $subInfoRemark.hashCode());
		Object $leagueNo = getLeagueNo();
		result = result * 59 + ($leagueNo == null ? 43 : $leagueNo.hashCode());
		Object $joinLeagueDate = getJoinLeagueDate();
		result = result * 59 + ($joinLeagueDate == null ? 43 : $joinLeagueDate.hashCode());
		Object $joinPartyDate = getJoinPartyDate();
		result = result * 59 + ($joinPartyDate == null ? 43 : $joinPartyDate.hashCode());
		Object $tutorName = getTutorName();
		result = result * 59 + ($tutorName == null ? 43 : $tutorName.hashCode());
		Object $englishName = getEnglishName();
		result = result * 59 + ($englishName == null ? 43 : $englishName.hashCode());
		Object $maritalStatusName = getMaritalStatusName();
		result = result * 59 + ($maritalStatusName == null ? 43 : $maritalStatusName.hashCode());
		Object $spare4 = getSpare4();
		result = result * 59 + ($spare4 == null ? 43 : $spare4.hashCode());
		Object $spare5 = getSpare5();
		result = result * 59 + ($spare5 == null ? 43 : $spare5.hashCode());
		Object $spare6 = getSpare6();
		result = result * 59 + ($spare6 == null ? 43 : $spare6.hashCode());
		Object $spare7 = getSpare7();
		result = result * 59 + ($spare7 == null ? 43 : $spare7.hashCode());
		Object $spare8 = getSpare8();
		result = result * 59 + ($spare8 == null ? 43 : $spare8.hashCode());
		Object $spare9 = getSpare9();
		result = result * 59 + ($spare9 == null ? 43 : $spare9.hashCode());
		Object $spare10 = getSpare10();
		result = result * 59 + ($spare10 == null ? 43 : $spare10.hashCode());
		Object $spare11 = getSpare11();
		result = result * 59 + ($spare11 == null ? 43 : $spare11.hashCode());
		Object $spare12 = getSpare12();
		result = result * 59 + ($spare12 == null ? 43 : $spare12.hashCode());
		Object $spare13 = getSpare13();
		result = result * 59 + ($spare13 == null ? 43 : $spare13.hashCode());
		Object $isGat = getIsGat();
		result = result * 59 + ($isGat == null ? 43 : $isGat.hashCode());
		Object $isOverseasChinese = getIsOverseasChinese();
		result = result * 59 + ($isOverseasChinese == null ? 43 : $isOverseasChinese.hashCode());
		Object $normalType = getNormalType();
		result = result * 59 + ($normalType == null ? 43 : $normalType.hashCode());
		Object $studentFamily = getStudentFamily();
		result = result * 59 + ($studentFamily == null ? 43 : $studentFamily.hashCode());
		Object $candidateNo = getCandidateNo();
		result = result * 59 + ($candidateNo == null ? 43 : $candidateNo.hashCode());
		Object $candidateType = getCandidateType();
		result = result * 59 + ($candidateType == null ? 43 : $candidateType.hashCode());
		Object $preSchool = getPreSchool();
		result = result * 59 + ($preSchool == null ? 43 : $preSchool.hashCode());
		Object $enrollQuarter = getEnrollQuarter();
		result = result * 59 + ($enrollQuarter == null ? 43 : $enrollQuarter.hashCode());
		Object $enrollQuarterName = getEnrollQuarterName();
		result = result * 59 + ($enrollQuarterName == null ? 43 : $enrollQuarterName.hashCode());
		Object $entrancewayType = getEntrancewayType();
		result = result * 59 + ($entrancewayType == null ? 43 : $entrancewayType.hashCode());
		Object $entrancewayTypeName = getEntrancewayTypeName();
		result = result * 59 + ($entrancewayTypeName == null ? 43 : $entrancewayTypeName.hashCode());
		Object $noticeNo = getNoticeNo();
		result = result * 59 + ($noticeNo == null ? 43 : $noticeNo.hashCode());
		Object $subjectCategory = getSubjectCategory();
		result = result * 59 + ($subjectCategory == null ? 43 : $subjectCategory.hashCode());
		Object $enrollmentYear = getEnrollmentYear();
		result = result * 59 + ($enrollmentYear == null ? 43 : $enrollmentYear.hashCode());
		Object $enrollmentMonth = getEnrollmentMonth();
		result = result * 59 + ($enrollmentMonth == null ? 43 : $enrollmentMonth.hashCode());
		Object $incumbency = getIncumbency();
		result = result * 59 + ($incumbency == null ? 43 : $incumbency.hashCode());
		Object $headmasterName = getHeadmasterName();
		result = result * 59 + ($headmasterName == null ? 43 : $headmasterName.hashCode());
		Object $headmasterPhone = getHeadmasterPhone();
		result = result * 59 + ($headmasterPhone == null ? 43 : $headmasterPhone.hashCode());
		Object $candidateTypeName = getCandidateTypeName();
		result = result * 59 + ($candidateTypeName == null ? 43 : $candidateTypeName.hashCode());
		Object $subjectCategoryName = getSubjectCategoryName();
		result = result * 59 + ($subjectCategoryName == null ? 43 : $subjectCategoryName.hashCode());
		Object $volunteerRank = getVolunteerRank();
		result = result * 59 + ($volunteerRank == null ? 43 : $volunteerRank.hashCode());
		Object $isAdjustEnrollMajor = getIsAdjustEnrollMajor();
		result = result * 59 + ($isAdjustEnrollMajor == null ? 43 : $isAdjustEnrollMajor.hashCode());
		Object $isAdjustMajorName = getIsAdjustMajorName();
		result = result * 59 + ($isAdjustMajorName == null ? 43 : $isAdjustMajorName.hashCode());
		Object $foreignLanguageTypes = getForeignLanguageTypes();
		result = result * 59 + ($foreignLanguageTypes == null ? 43 : $foreignLanguageTypes.hashCode());
		Object $increaseScore = getIncreaseScore();
		result = result * 59 + ($increaseScore == null ? 43 : $increaseScore.hashCode());
		// Each child collection contributes through its own hashCode, which can visit every
		// element. The cost of this method grows with the total size of these collections, not
		// just with the number of properties. Repeatedly hashing students with long histories is
		// noticeably more expensive than hashing bare records.
		Object $studentInternList = getStudentInternList();
		result = result * 59 + ($studentInternList == null ? 43 : $studentInternList.hashCode());
		Object $studentEduList = getStudentEduList();
		result = result * 59 + ($studentEduList == null ? 43 : $studentEduList.hashCode());
		Object $studentTrainList = getStudentTrainList();
		result = result * 59 + ($studentTrainList == null ? 43 : $studentTrainList.hashCode());
		Object $studentWorkList = getStudentWorkList();
		result = result * 59 + ($studentWorkList == null ? 43 : $studentWorkList.hashCode());
		Object $studentPaperList = getStudentPaperList();
		result = result * 59 + ($studentPaperList == null ? 43 : $studentPaperList.hashCode());
		Object $studentSocialList = getStudentSocialList();
		result = result * 59 + ($studentSocialList == null ? 43 : $studentSocialList.hashCode());
		Object $studentPreHonorList = getStudentPreHonorList();
		result = result * 59 + ($studentPreHonorList == null ? 43 : $studentPreHonorList.hashCode());
		Object $studentDisciplineList = getStudentDisciplineList();
		result = result * 59 + ($studentDisciplineList == null ? 43 : $studentDisciplineList.hashCode());
		Object $studentSkillExamList = getStudentSkillExamList();
		result = result * 59 + ($studentSkillExamList == null ? 43 : $studentSkillExamList.hashCode());
		Object $studentInnovationList = getStudentInnovationList();
		result = result * 59 + ($studentInnovationList == null ? 43 : $studentInnovationList.hashCode());
		Object $year = getYear();
		result = result * 59 + ($year == null ? 43 : $year.hashCode());
		Object $schoolYear = getSchoolYear();
		result = result * 59 + ($schoolYear == null ? 43 : $schoolYear.hashCode());
		Object $familyType = getFamilyType();
		result = result * 59 + ($familyType == null ? 43 : $familyType.hashCode());
		Object $familyTypeName = getFamilyTypeName();
		result = result * 59 + ($familyTypeName == null ? 43 : $familyTypeName.hashCode());
		Object $familyAnnualIncome = getFamilyAnnualIncome();
		result = result * 59 + ($familyAnnualIncome == null ? 43 : $familyAnnualIncome.hashCode());
		Object $perCapitaAnnualIncome = getPerCapitaAnnualIncome();
		result = result * 59 + ($perCapitaAnnualIncome == null ? 43 : $perCapitaAnnualIncome.hashCode());
		Object $perCapitaMonthlyIncome = getPerCapitaMonthlyIncome();
		result = result * 59 + ($perCapitaMonthlyIncome == null ? 43 : $perCapitaMonthlyIncome.hashCode());
		Object $familyIncomeType = getFamilyIncomeType();
		result = result * 59 + ($familyIncomeType == null ? 43 : $familyIncomeType.hashCode());
		Object $familyIncomeTypeName = getFamilyIncomeTypeName();
		result = result * 59 + ($familyIncomeTypeName == null ? 43 : $familyIncomeTypeName.hashCode());
		Object $isStudentLoan = getIsStudentLoan();
		result = result * 59 + ($isStudentLoan == null ? 43 : $isStudentLoan.hashCode());
		Object $isStudentLoanName = getIsStudentLoanName();
		result = result * 59 + ($isStudentLoanName == null ? 43 : $isStudentLoanName.hashCode());
		Object $isPovertySupport = getIsPovertySupport();
		result = result * 59 + ($isPovertySupport == null ? 43 : $isPovertySupport.hashCode());
		Object $isPovertySupportName = getIsPovertySupportName();
		result = result * 59 + ($isPovertySupportName == null ? 43 : $isPovertySupportName.hashCode());
		// This is the field declared in this class. It sits among the inherited properties rather
		// than at the end, so moving it changes every resulting hash just like reordering any
		// other step.
		Object $description = getDescription();
		result = result * 59 + ($description == null ? 43 : $description.hashCode());
		Object $courseCatalogue = getCourseCatalogue();
		result = result * 59 + ($courseCatalogue == null ? 43 : $courseCatalogue.hashCode());
		Object $courseCatalogueName = getCourseCatalogueName();
		result = result * 59 + ($courseCatalogueName == null ? 43 : $courseCatalogueName.hashCode());
		Object $commissionedCompany = getCommissionedCompany();
		result = result * 59 + ($commissionedCompany == null ? 43 : $commissionedCompany.hashCode());
		Object $studyMode = getStudyMode();
		result = result * 59 + ($studyMode == null ? 43 : $studyMode.hashCode());
		Object $studyModeName = getStudyModeName();
		result = result * 59 + ($studyModeName == null ? 43 : $studyModeName.hashCode());
		Object $trainingMode = getTrainingMode();
		result = result * 59 + ($trainingMode == null ? 43 : $trainingMode.hashCode());
		Object $trainingModeName = getTrainingModeName();
		result = result * 59 + ($trainingModeName == null ? 43 : $trainingModeName.hashCode());
		Object $workPlanDirection = getWorkPlanDirection();
		result = result * 59 + ($workPlanDirection == null ? 43 : $workPlanDirection.hashCode());
		Object $workPlanDirectionName = getWorkPlanDirectionName();
		result = result * 59 + ($workPlanDirectionName == null ? 43 : $workPlanDirectionName.hashCode());
		Object $leagueSchoolTraining = getLeagueSchoolTraining();
		result = result * 59 + ($leagueSchoolTraining == null ? 43 : $leagueSchoolTraining.hashCode());
		// The snapshot code and name properties are hashed separately from the live department,
		// major and class properties above. Two records with the same current placement but
		// different snapshots produce different hashes.
		Object $gradeNew = getGradeNew();
		result = result * 59 + ($gradeNew == null ? 43 : $gradeNew.hashCode());
		Object $deptCodeSnapshot = getDeptCodeSnapshot();
		result = result * 59 + ($deptCodeSnapshot == null ? 43 : $deptCodeSnapshot.hashCode());
		Object $deptNameSnapshot = getDeptNameSnapshot();
		result = result * 59 + ($deptNameSnapshot == null ? 43 : $deptNameSnapshot.hashCode());
		Object $majorCodeSnapshot = getMajorCodeSnapshot();
		result = result * 59 + ($majorCodeSnapshot == null ? 43 : $majorCodeSnapshot.hashCode());
		Object $majorNameSnapshot = getMajorNameSnapshot();
		result = result * 59 + ($majorNameSnapshot == null ? 43 : $majorNameSnapshot.hashCode());
		Object $classCodeSnapshot = getClassCodeSnapshot();
		result = result * 59 + ($classCodeSnapshot == null ? 43 : $classCodeSnapshot.hashCode());
		Object $classNameSnapshot = getClassNameSnapshot();
		result = result * 59 + ($classNameSnapshot == null ? 43 : $classNameSnapshot.hashCode());
		Object $selfSummary = getSelfSummary();
		result = result * 59 + ($selfSummary == null ? 43 : $selfSummary.hashCode());
		Object $tutorAppraise = getTutorAppraise();
		result = result * 59 + ($tutorAppraise == null ? 43 : $tutorAppraise.hashCode());
		Object $buildingManage = getBuildingManage();
		result = result * 59 + ($buildingManage == null ? 43 : $buildingManage.hashCode());
		Object $floorManage = getFloorManage();
		result = result * 59 + ($floorManage == null ? 43 : $floorManage.hashCode());
		Object $roomManage = getRoomManage();
		result = result * 59 + ($roomManage == null ? 43 : $roomManage.hashCode());
		Object $roomInfo = getRoomInfo();
		result = result * 59 + ($roomInfo == null ? 43 : $roomInfo.hashCode());
		// The result may be negative after wrapping. Callers that turn it into a bucket or index
		// must mask or take the absolute value themselves.
		return result;
	}

}
