/*
 * Assembles one StudentVO for display from a student's separate records: the core record,
 * sub-info, contact, photo, enrolment, economics, study-plan expansion and several lists. Each
 * converter reads one source record and writes its raw values onto the VO. It then turns codes
 * into display names through three caches: DictCache for fixed dictionaries, SysCache for
 * departments, and BaseCache for majors, classes, areas, school years and regions. List records
 * are converted one element at a time, either by BeanUtil.copy plus lookups or by the matching
 * wrapper's entityVO. The only state the methods share is the VO passed in, since the class holds
 * no fields. toArray reads codes already on the VO, so it runs after the converters have filled
 * them.
 */
package com.drarara.basedata.util;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.entity.StudentEconomics;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.entity.StudentPaper;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.entity.StudentSocial;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.entity.StudentTrain;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.vo.StudentFamilyVO;
import com.drarara.basedata.vo.StudentInternVO;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.wrapper.StudentEduWrapper;
import com.drarara.basedata.wrapper.StudentPaperWrapper;
import com.drarara.basedata.wrapper.StudentPreHonorWrapper;
import com.drarara.basedata.wrapper.StudentSocialWrapper;
import com.drarara.basedata.wrapper.StudentTrainWrapper;
import com.drarara.basedata.wrapper.StudentWorkWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;

/**
 * Static helpers that fill one StudentVO from the separate student records. Every method writes
 * into and returns the instance it is given, so calls can be chained in any order. A later call
 * overwrites fields an earlier one set, except where a blank check skips the write.
 */
public class StudentWrapperUtils {


    /**
    * @Description: 转换成vo
    * @Param: [studentVO, subInfo]
    * @return: StudentVO
    */
    public static StudentVO convertToStudentVO(StudentVO studentVO, StudentSubinfo subInfo) {
        // With no sub-info, the VO is returned unchanged.
        if (subInfo == null) {
            // Returning the same instance keeps a chain of calls working when one record is
            // missing, e.g. a student with no sub-info row.
            return studentVO;
        }
        // Raw codes are copied even when null and so overwrite the VO. Each display name is only
        // set when its code is non-blank, so a blank code leaves any earlier name on the VO
        // unchanged.
        studentVO.setTravelRange(subInfo.getTravelRange());
        if (StrUtil.isNotBlank(subInfo.getTravelRange())) {
            // Region codes are resolved to a combined province, city and county name. toArray
            // later splits this same code on commas into travelRangeArray, so the comma-separated
            // form serves both uses.
            studentVO.setTravelRangeName(BaseCache.getProvinceCityCountyName(subInfo.getTravelRange()));
        }
        // Unlike its neighbours, the train station range is only overwritten when non-blank. A
        // blank value keeps whatever the VO already held.
        if (StrUtil.isNotBlank(subInfo.getTrainStationRange())) {
            // The train station range has no display name, so only the raw value is ever written.
            studentVO.setTrainStationRange(subInfo.getTrainStationRange());
        }
        // Each dictionary lookup uses a fixed key. The "yes_no" key is shared by the only-child,
        // passport, absentee, double-degree and guardian flags, so all of them are named from one
        // list.
        studentVO.setMaritalStatus(subInfo.getMaritalStatus());
        if (StrUtil.isNotBlank(subInfo.getMaritalStatus())) {
            studentVO.setMaritalStatusName(DictCache.getValue("marital_status", subInfo.getMaritalStatus()));
        }
        studentVO.setIsOnlyChild(subInfo.getIsOnlyChild());
        if (StrUtil.isNotBlank(subInfo.getIsOnlyChild())) {
            studentVO.setIsOnlyChildName(DictCache.getValue("yes_no", subInfo.getIsOnlyChild()));
        }
        studentVO.setHealthStatus(subInfo.getHealthStatus());
        if (StrUtil.isNotBlank(subInfo.getHealthStatus())) {
            studentVO.setHealthStatusName(DictCache.getValue("health_condition", subInfo.getHealthStatus()));
        }
        // Medical history, speciality, passport number and the other free-text fields are copied
        // without a lookup, null included, so a null here clears an earlier value.
        studentVO.setMedicalHistory(subInfo.getMedicalHistory());
        studentVO.setReligion(subInfo.getReligion());
        if (StrUtil.isNotBlank(subInfo.getReligion())) {
            studentVO.setReligionName(DictCache.getValue("religion", subInfo.getReligion()));
        }
        studentVO.setIsHavePassport(subInfo.getIsHavePassport());
        if (StrUtil.isNotBlank(subInfo.getIsHavePassport())) {
            studentVO.setIsHavePassportName(DictCache.getValue("yes_no", subInfo.getIsHavePassport()));
        }
        studentVO.setPassportNumber(subInfo.getPassportNumber());
        studentVO.setSpeciality(subInfo.getSpeciality());
        studentVO.setBloodType(subInfo.getBloodType());
        if (StrUtil.isNotBlank(subInfo.getBloodType())) {
            studentVO.setBloodTypeName(DictCache.getValue("blood_type", subInfo.getBloodType()));
        }
        // Weight, height and the clothing sizes are passed through as stored, with no unit
        // conversion or range check.
        studentVO.setWeight(subInfo.getWeight());
        studentVO.setHeight(subInfo.getHeight());
        studentVO.setHatSize(subInfo.getHatSize());
        studentVO.setShirtsSize(subInfo.getShirtsSize());
        studentVO.setPantsSize(subInfo.getPantsSize());
        studentVO.setShoeSize(subInfo.getShoeSize());
        studentVO.setIsSocial(subInfo.getIsSocial());
        studentVO.setIsCommercial(subInfo.getIsCommercial());
        studentVO.setAllergyHistory(subInfo.getAllergyHistory());
        // The sub-info remark lands in its own subInfoRemark field rather than a generic remark
        // field on the VO.
        studentVO.setSubInfoRemark(subInfo.getRemark());
        studentVO.setLeagueNo(subInfo.getLeagueNo());
        studentVO.setJoinLeagueDate(subInfo.getJoinLeagueDate());
        studentVO.setJoinPartyDate(subInfo.getJoinPartyDate());
        studentVO.setTutorName(subInfo.getTutorName());
        studentVO.setEnglishName(subInfo.getEnglishName());
        // Fields spare4 through spare13 are copied one by one, ten in all. This method sets no
        // lower-numbered spare field.
        studentVO.setSpare4(subInfo.getSpare4());
        studentVO.setSpare5(subInfo.getSpare5());
        studentVO.setSpare6(subInfo.getSpare6());
        studentVO.setSpare7(subInfo.getSpare7());
        studentVO.setSpare8(subInfo.getSpare8());
        studentVO.setSpare9(subInfo.getSpare9());
        studentVO.setSpare10(subInfo.getSpare10());
        studentVO.setSpare11(subInfo.getSpare11());
        studentVO.setSpare12(subInfo.getSpare12());
        studentVO.setSpare13(subInfo.getSpare13());
        studentVO.setIsGat(subInfo.getIsGat());
        studentVO.setIsOverseasChinese(subInfo.getIsOverseasChinese());
        studentVO.setNormalType(subInfo.getNormalType());
        // The caller's instance is returned, so the return value may be ignored or used to chain
        // the next converter.
        return studentVO;
    }



    /**
     * Copies contact fields. The two address codes are also resolved to province, city and county
     * names when present.
     */
    public static StudentVO convertToStudentVO(StudentVO studentVO, StudentConnection studentConnection) {
        // A missing contact record leaves every contact and address field on the VO as it was.
        if (studentConnection == null) {
            return studentVO;
        }
        // Both address codes are stored raw and resolved to names only when non-blank. toArray
        // later splits the same two codes into familyAddressArray and residentialAddressArray.
        studentVO.setFamilyAddress(studentConnection.getFamilyAddress());
        if (StrUtil.isNotBlank(studentConnection.getFamilyAddress())) {
            studentVO.setFamilyAddressName(BaseCache.getProvinceCityCountyName(studentConnection.getFamilyAddress()));
        }
        // Detail addresses are free text and need no lookup.
        studentVO.setFamilyDetailAddress(studentConnection.getFamilyDetailAddress());
        studentVO.setResidentialAddress(studentConnection.getResidentialAddress());
        if (StrUtil.isNotBlank(studentConnection.getResidentialAddress())) {
            studentVO.setResidentialAddressName(BaseCache.getProvinceCityCountyName(studentConnection.getResidentialAddress()));
        }
        studentVO.setResidentialDetailAddress(studentConnection.getResidentialDetailAddress());
        // Phone numbers, email and the social account fields are copied as stored, with no format
        // check.
        studentVO.setFamilyTel(studentConnection.getFamilyTel());
        studentVO.setEmail(studentConnection.getEmail());
        studentVO.setEmergencyTel(studentConnection.getEmergencyTel());
        studentVO.setPersonalTel(studentConnection.getPersonalTel());
        studentVO.setQq(studentConnection.getQq());
        studentVO.setWechat(studentConnection.getWechat());
        studentVO.setWeibo(studentConnection.getWeibo());
        studentVO.setEmergencyPerson(studentConnection.getEmergencyPerson());
        studentVO.setPostalCode(studentConnection.getPostalCode());
        return studentVO;
    }


    /**
     * Copies the photo paths as they are. No dictionary lookup is done for photos.
     */
    public static StudentVO convertToStudentVO(StudentVO studentVO, StudentPhoto studentPhoto) {
        if (studentPhoto == null) {
            return studentVO;
        }
        // Every photo field is overwritten, null included, so a photo record with an empty slot
        // clears that path on the VO.
        studentVO.setExamsPhoto(studentPhoto.getExamsPhoto());
        studentVO.setFacePhoto(studentPhoto.getFacePhoto());
        studentVO.setGraduationPicture(studentPhoto.getGraduationPicture());
        studentVO.setPersonalPicture(studentPhoto.getPersonalPicture());
        studentVO.setStudentPhoto(studentPhoto.getStudentPhoto());
        studentVO.setOtherPhoto(studentPhoto.getOtherPhoto());
        studentVO.setEnrolPhoto(studentPhoto.getEnrolPhoto());
        return studentVO;
    }

    /**
     * 根据照片类型获取照片路径
     * @param studentPhoto 照片
     * @param photoType 照片类型，见字典photo_type
     */
    private static String getPhotoByPhotoType(StudentPhoto studentPhoto, String photoType) {
        String photo = "";
        // Switching on a null photoType throws NullPointerException. Codes outside "01" to "05"
        // fall to the default and return the empty string, and none of the cases reads the enrol
        // or other photo. A matching case can still return null if the stored path is null.
        switch (photoType) {
            // Each matching case dereferences studentPhoto, so a null photo record throws
            // NullPointerException for codes 01 to 05. Any other code returns "" without touching
            // the record.
            case "01": // 考试报名照
                photo = studentPhoto.getExamsPhoto();
                break;
            case "02": // 人脸识别照
                photo = studentPhoto.getFacePhoto();
                break;
            case "03": // 学籍照
                photo = studentPhoto.getStudentPhoto();
                break;
            case "04": // 大头照
                photo = studentPhoto.getPersonalPicture();
                break;
            case "05": // 毕业照
                photo = studentPhoto.getGraduationPicture();
                break;
            default:
                break;
        }
        return photo;
    }


    /**
     * Copies enrolment fields first, then resolves the four coded fields to dictionary names. A
     * blank code leaves its name unset.
     */
    public static StudentVO convertToStudentVO(StudentVO studentVO, StudentEnrol studentEnrol) {
        // A missing enrolment record leaves candidate, score and enrolment-date fields untouched.
        if (studentEnrol == null) {
            return studentVO;
        }
        // The scores are copied as stored. countScore is not recomputed from the Chinese, maths,
        // foreign-language and synthesise scores, so it can differ from their sum.
        studentVO.setCandidateNo(studentEnrol.getCandidateNo());
        studentVO.setCandidateType(studentEnrol.getCandidateType());
        studentVO.setPreSchool(studentEnrol.getPreSchool());
        studentVO.setEnrollQuarter(studentEnrol.getEnrollQuarter());
        studentVO.setChineseScore(studentEnrol.getChineseScore());
        studentVO.setMathScores(studentEnrol.getMathScores());
        studentVO.setForeignLanguagesScore(studentEnrol.getForeignLanguagesScore());
        studentVO.setSynthesizeScore(studentEnrol.getSynthesizeScore());
        studentVO.setCountScore(studentEnrol.getCountScore());
        studentVO.setNoticeNo(studentEnrol.getNoticeNo());
        studentVO.setSubjectCategory(studentEnrol.getSubjectCategory());
        studentVO.setEntrancewayType(studentEnrol.getEntrancewayType());
        studentVO.setEnrollmentYear(studentEnrol.getEnrollmentYear());
        studentVO.setEnrollmentMonth(studentEnrol.getEnrollmentMonth());
        studentVO.setIncumbency(studentEnrol.getIncumbency());
        studentVO.setHeadmasterName(studentEnrol.getHeadmasterName());
        studentVO.setHeadmasterPhone(studentEnrol.getHeadmasterPhone());
        // The name lookups come after all the copies. Each lookup reads studentEnrol rather than
        // the VO, so moving them does not change the result.
        if (StrUtil.isNotBlank(studentEnrol.getCandidateType())) {
            studentVO.setCandidateTypeName(DictCache.getValue("candidate_type", studentEnrol.getCandidateType()));
        }
        if (StrUtil.isNotBlank(studentEnrol.getSubjectCategory())) {
            studentVO.setSubjectCategoryName(DictCache.getValue("subject_category", studentEnrol.getSubjectCategory()));
        }
        if (StrUtil.isNotBlank(studentEnrol.getEntrancewayType())) {
            studentVO.setEntrancewayTypeName(DictCache.getValue("entranceway_type", studentEnrol.getEntrancewayType()));
        }
        if (StrUtil.isNotBlank(studentEnrol.getEnrollQuarter())) {
            studentVO.setEnrollQuarterName(DictCache.getValue("enroll_quarter", studentEnrol.getEnrollQuarter()));
        }
        return studentVO;
    }


    /**
     * Copies economic figures unchanged. The per-capita amounts are taken as stored, not derived
     * from income and population here.
     */
    public static StudentVO convertToStudentVO(StudentVO studentVO, StudentEconomics studentEconomics) {
        // With no economics record, the family and income fields on the VO are left as they were.
        if (studentEconomics == null) {
            return studentVO;
        }
        studentVO.setSchoolYear(studentEconomics.getSchoolYear());
        studentVO.setFamilyType(studentEconomics.getFamilyType());
        // The family type is the only economic code resolved to a name here.
        if (StrUtil.isNotBlank(studentEconomics.getFamilyType())) {
            studentVO.setFamilyTypeName(DictCache.getValue("family_type", studentEconomics.getFamilyType()));
        }
        studentVO.setFamilyPopulation(studentEconomics.getFamilyPopulation());
        studentVO.setLaborForcePopulation(studentEconomics.getLaborForcePopulation());
        studentVO.setUnemployedPopulation(studentEconomics.getUnemployedPopulation());
        studentVO.setSupportPopulation(studentEconomics.getSupportPopulation());
        studentVO.setFamilyAnnualIncome(studentEconomics.getFamilyAnnualIncome());
        studentVO.setPerCapitaAnnualIncome(studentEconomics.getPerCapitaAnnualIncome());
        studentVO.setPerCapitaMonthlyIncome(studentEconomics.getPerCapitaMonthlyIncome());
        // familyIncomeType is copied without a dictionary lookup, so the VO gets no name for it.
        studentVO.setFamilyIncomeType(studentEconomics.getFamilyIncomeType());
        return studentVO;
    }



    /**
     * Core student fields. Ids are copied even when null, and their names are looked up only for
     * non-null ids. Names come from SysCache for departments and from BaseCache for majors,
     * classes and places.
     */
    public static StudentVO convertToStudentVO(StudentVO studentVO, Student student) {
        if (student == null) {
            return studentVO;
        }
        // The id, student number and student name are copied first with no lookup. A null here
        // clears the VO's value.
        studentVO.setId(student.getId());
        studentVO.setStudentNo(student.getStudentNo());
        studentVO.setStudentName(student.getStudentName());

        // Ids are checked against null only, while the string codes below use isNotBlank, which
        // also rejects "" and whitespace.
        studentVO.setDeptId(student.getDeptId());
        if (student.getDeptId() != null) {
            studentVO.setDeptName(SysCache.getDeptName(student.getDeptId()));
        }
        studentVO.setMajorId(student.getMajorId());
        if (student.getMajorId() != null) {
            studentVO.setMajorName(BaseCache.getMajorName(student.getMajorId()));
        }
        studentVO.setClassId(student.getClassId());
        if (student.getClassId() != null) {
            studentVO.setClassName(BaseCache.getClassName(student.getClassId()));
        }
        studentVO.setGrade(student.getGrade());
        // Birthday and age are both copied as stored. Here age is not derived from birthday or
        // idCard, unlike family members in the list converter.
        studentVO.setBirthday(student.getBirthday());
        studentVO.setSex(student.getSex());
        if (StrUtil.isNotBlank(student.getSex())) {
            studentVO.setSexValue(DictCache.getValue("sex", student.getSex()));
        }
        studentVO.setMinorId(student.getMinorId());
        if (student.getMinorId() != null) {
            // The minor id is resolved through the department cache, the same lookup used for
            // deptId, not through the major cache.
            studentVO.setMinorIdName(SysCache.getDeptName(student.getMinorId()));
        }
        studentVO.setAge(student.getAge());
        studentVO.setIdType(student.getIdType());
        if (StrUtil.isNotBlank(student.getIdType())) {
            studentVO.setIdTypeName(DictCache.getValue("certificate_type", student.getIdType()));
        }
        studentVO.setIdCard(student.getIdCard());
        studentVO.setIdValidity(student.getIdValidity());
        studentVO.setBankName(student.getBankName());
        studentVO.setBankNumber(student.getBankNumber());
        studentVO.setNamePinyin(student.getNamePinyin());
        studentVO.setUsedName(student.getUsedName());
        studentVO.setNation(student.getNation());
        if (StrUtil.isNotBlank(student.getNation())) {
            studentVO.setNationName(DictCache.getValue("nation", student.getNation()));
        }
        studentVO.setPoliticsCode(student.getPoliticsCode());
        if (StrUtil.isNotBlank(student.getPoliticsCode())) {
            studentVO.setPoliticsCodeName(DictCache.getValue("politics_code", student.getPoliticsCode()));
        }
        // The native place is resolved here. toArray resolves it again and splits it into an
        // array, so both calls give the same name for the same code.
        studentVO.setNativePlace(student.getNativePlace());
        if (StrUtil.isNotBlank(student.getNativePlace())) {
            studentVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(student.getNativePlace()));
        }
        studentVO.setNationality(student.getNationality());
        if (StrUtil.isNotBlank(student.getNationality())) {
            studentVO.setNationalityName(DictCache.getValue("nationality", student.getNationality()));
        }
        studentVO.setDegree(student.getDegree());
        if (StrUtil.isNotBlank(student.getDegree())) {
            studentVO.setDegreeName(DictCache.getValue("degree", student.getDegree()));
        }
        // Status is named from the "student_state" dictionary, whose key differs from the field
        // name.
        studentVO.setStatus(student.getStatus());
        if (StrUtil.isNotBlank(student.getStatus())) {
            studentVO.setStatusName(DictCache.getValue("student_state", student.getStatus()));
        }
        studentVO.setEducation(student.getEducation());
        if (StrUtil.isNotBlank(student.getEducation())) {
            studentVO.setEducationName(DictCache.getValue("education", student.getEducation()));
        }
        studentVO.setStudentType(student.getStudentType());
        if (StrUtil.isNotBlank(student.getStudentType())) {
            studentVO.setStudentTypeName(DictCache.getValue("student_type", student.getStudentType()));
        }
        studentVO.setTrainingLevel(student.getTrainingLevel());
        if (StrUtil.isNotBlank(student.getTrainingLevel())) {
            studentVO.setTrainingLevelName(DictCache.getValue("training_level", student.getTrainingLevel()));
        }
        studentVO.setEducationalSystem(student.getEducationalSystem());
        if (StrUtil.isNotBlank(student.getEducationalSystem())) {
            // The educational system uses the dictionary key "system".
            studentVO.setEducationalSystemName(DictCache.getValue("system", student.getEducationalSystem()));
        }
        studentVO.setIsAbsentee(student.getIsAbsentee());
        if (StrUtil.isNotBlank(student.getIsAbsentee())) {
            studentVO.setIsAbsenteeName(DictCache.getValue("yes_no", student.getIsAbsentee()));
        }
        studentVO.setIsDoubleDegree(student.getIsDoubleDegree());
        if (StrUtil.isNotBlank(student.getIsDoubleDegree())) {
            studentVO.setIsDoubleDegreeName(DictCache.getValue("yes_no", student.getIsDoubleDegree()));
        }
        studentVO.setDiplomaNumber(student.getDiplomaNumber());
        studentVO.setBirthPlace(student.getBirthPlace());
        if (StrUtil.isNotBlank(student.getBirthPlace())) {
            studentVO.setBirthPlaceName(BaseCache.getProvinceCityCountyName(student.getBirthPlace()));
        }
        studentVO.setOriginPlace(student.getOriginPlace());
        if (StrUtil.isNotBlank(student.getOriginPlace())) {
            studentVO.setOriginPlaceName(BaseCache.getProvinceCityCountyName(student.getOriginPlace()));
        }
        studentVO.setHouseholdPlace(student.getHouseholdPlace());
        if (StrUtil.isNotBlank(student.getHouseholdPlace())) {
            studentVO.setHouseholdPlaceName(BaseCache.getProvinceCityCountyName(student.getHouseholdPlace()));
        }
        studentVO.setHouseholdType(student.getHouseholdType());
        if (StrUtil.isNotBlank(student.getHouseholdType())) {
            studentVO.setHouseholdTypeName(DictCache.getValue("household_type", student.getHouseholdType()));
        }
        studentVO.setEnrollmentDate(student.getEnrollmentDate());
        studentVO.setExpectedGraduationDate(student.getExpectedGraduationDate());
        // Academy is copied with no lookup. Of these two fields only campus is resolved, through
        // BaseCache.getAreaName. For example, "12" becomes Long 12 before the call.
        studentVO.setAcademy(student.getAcademy());
        studentVO.setCampus(student.getCampus());
        if (StrUtil.isNotBlank(student.getCampus())) {
            // The campus code must be a numeric area id. Long.valueOf throws NumberFormatException
            // on any other non-blank text, and the exception ends the whole conversion with the
            // fields above already written into the VO.
            studentVO.setCampusName(BaseCache.getAreaName(Long.valueOf(student.getCampus())));
        }
        return studentVO;
    }

    /**
    * @Description: 学生家庭信息转换Vo
    * @Param: [studentVO, studentFamilyList]
    * @return: StudentVO
    */
    public static StudentVO convertToStudentVO(StudentVO studentVO, List<StudentFamily> studentFamilyList) {
        // A null or empty family list returns early. Any family list already on the VO is then
        // left in place, not cleared.
        if (studentFamilyList == null || studentFamilyList.isEmpty()) {
            return studentVO;
        }

        // A new list is built and set, so a non-empty input replaces the VO's whole family list
        // rather than adding to it.
        List<StudentFamilyVO> list = new ArrayList<>();
        studentFamilyList.forEach(studentFamily -> {
            // BeanUtil.copy builds a new StudentFamilyVO from matching properties. Codes are still
            // read from the source entity, and only the names are written onto the copy.
            StudentFamilyVO studentFamilyVO = BeanUtil.copy(studentFamily, StudentFamilyVO.class);
            // Entries for which BeanUtil.copy returns null are dropped, so the resulting list can
            // be shorter than the input list.
            if (studentFamilyVO != null) {
                if (StrUtil.isNotBlank(studentFamily.getHealth())) {
                    studentFamilyVO.setHealthName(DictCache.getValue("health_condition", studentFamily.getHealth()));
                }
                if (StrUtil.isNotBlank(studentFamily.getIdType())) {
                    studentFamilyVO.setIdTypeName(DictCache.getValue("certificate_type", studentFamily.getIdType()));
                }
                if (StrUtil.isNotBlank(studentFamily.getPoliticsStatus())) {
                    studentFamilyVO.setPoliticsStatusName(DictCache.getValue("politics_code", studentFamily.getPoliticsStatus()));
                }
                if (StrUtil.isNotBlank(studentFamily.getRelationship())) {
                    studentFamilyVO.setRelationshipName(DictCache.getValue("family_relationship", studentFamily.getRelationship()));
                }
                if (StrUtil.isNotBlank(studentFamily.getIsGuardian())) {
                    studentFamilyVO.setIsGuardianName(DictCache.getValue("yes_no", studentFamily.getIsGuardian()));
                }
                // 年龄通过身份证计算
                if (StrUtil.equals(CommonConstants.CERTIFICATE_TYPE_SFZH, studentFamily.getIdType())
                        && StrUtil.isNotBlank(studentFamily.getIdCard())
                        && studentFamily.getIdCard().length() >= 15) {
                    // Age comes from the birth date in the ID number, measured against the current
                    // date, so the same record yields a higher age in later years. For a family
                    // member whose idType differs from the identity-card constant, or whose number
                    // is shorter than 15 characters, setAge is not called here.
                    studentFamilyVO.setAge(IdcardUtil.getAgeByIdCard(studentFamily.getIdCard()));
                }
                // Entries are added in input order, so the VO list follows the order of the
                // records passed in.
                list.add(studentFamilyVO);
            }
        });
        studentVO.setStudentFamily(list);
        return studentVO;
    }

    /**
     * Copies each intern record with BeanUtil.copy and adds the school year and term names. A null
     * or empty list leaves the VO's intern list as it was.
     */
    public static StudentVO convertInternToStudentVO(StudentVO studentVO, List<StudentIntern> studentInternList) {
        if (studentInternList == null || studentInternList.isEmpty()) {
            return studentVO;
        }
        // The intern list replaces any list already on the VO and keeps the input order.
        List<StudentInternVO> studentInternVOS = new ArrayList<>();
        studentInternList.forEach(studentIntern -> {
            StudentInternVO studentInternVO = BeanUtil.copy(studentIntern, StudentInternVO.class);
            if (StrUtil.isNotBlank(studentIntern.getSchoolYear())) {
                // The school year name comes from BaseCache, not from the dictionary, while the
                // term name uses the school_term dictionary.
                studentInternVO.setSchoolYearName(BaseCache.getSchoolYearStrByCode(studentIntern.getSchoolYear()));
            }
            if (StrUtil.isNotBlank(studentIntern.getSchoolTerm())) {
                // The term name is looked up only for a non-blank term code. A blank code leaves
                // the name as copied from the entity.
                studentInternVO.setSchoolTermName(DictCache.getValue("school_term", studentIntern.getSchoolTerm()));
            }
            studentInternVOS.add(studentInternVO);
        });

        studentVO.setStudentInternList(studentInternVOS);

        return studentVO;
    }

    /**
     * Each entry is converted by its own wrapper in input order. A null or empty input keeps the
     * existing list on the VO. The same rule holds for the train, work, paper, social and honour
     * converters below.
     */
    public static StudentVO convertEduToStudentVO(StudentVO studentVO, List<StudentEdu> studentEduList) {
        if (studentEduList == null || studentEduList.isEmpty()) {
            return studentVO;
        }
        // A new wrapper is built per element. The mapped list replaces the VO's list as a whole.
        studentVO.setStudentEduList(studentEduList.stream().map(v -> StudentEduWrapper.build().entityVO(v)).collect(Collectors.toList()));
        return studentVO;
    }

    public static StudentVO convertTrainToStudentVO(StudentVO studentVO, List<StudentTrain> studentTrainList) {
        if (studentTrainList == null || studentTrainList.isEmpty()) {
            return studentVO;
        }
        // Training records go through StudentTrainWrapper.entityVO one by one. A non-empty input
        // replaces the VO's whole training list.
        studentVO.setStudentTrainList(studentTrainList.stream().map(v -> StudentTrainWrapper.build().entityVO(v)).collect(Collectors.toList()));
        return studentVO;
    }

    public static StudentVO convertWorkToStudentVO(StudentVO studentVO, List<StudentWork> studentWorkList) {
        if (studentWorkList == null || studentWorkList.isEmpty()) {
            return studentVO;
        }
        // Work records are mapped by StudentWorkWrapper. The VO's list is replaced and keeps the
        // input order.
        studentVO.setStudentWorkList(studentWorkList.stream().map(v -> StudentWorkWrapper.build().entityVO(v)).collect(Collectors.toList()));
        return studentVO;
    }

    public static StudentVO convertPaperToStudentVO(StudentVO studentVO, List<StudentPaper> studentPaperList) {
        if (studentPaperList == null || studentPaperList.isEmpty()) {
            return studentVO;
        }
        // Each paper record is converted by its own StudentPaperWrapper instance, and the
        // collected list replaces the VO's paper list.
        studentVO.setStudentPaperList(studentPaperList.stream().map(v -> StudentPaperWrapper.build().entityVO(v)).collect(Collectors.toList()));
        return studentVO;
    }

    public static StudentVO convertSocialToStudentVO(StudentVO studentVO, List<StudentSocial> studentSocialList) {
        if (studentSocialList == null || studentSocialList.isEmpty()) {
            return studentVO;
        }
        // Social records go through StudentSocialWrapper.entityVO, and the mapped list replaces
        // the VO's social list.
        studentVO.setStudentSocialList(studentSocialList.stream().map(v -> StudentSocialWrapper.build().entityVO(v)).collect(Collectors.toList()));
        return studentVO;
    }

    public static StudentVO convertPreHonorToStudentVO(StudentVO studentVO, List<StudentPreHonor> studentPreHonorList) {
        if (studentPreHonorList == null || studentPreHonorList.isEmpty()) {
            return studentVO;
        }
        // Honour records go through StudentPreHonorWrapper. As with the other list converters, an
        // empty input keeps the previous list.
        studentVO.setStudentPreHonorList(studentPreHonorList.stream().map(v -> StudentPreHonorWrapper.build().entityVO(v)).collect(Collectors.toList()));
        return studentVO;
    }

    /**
     * The expand record fills only study-plan fields. The nullable course, study and training
     * codes are handled below.
     */
    public static StudentVO convertToStudentVO(StudentVO studentVO, StudentExpand studentExpand) {
        if (studentExpand == null) {
            return studentVO;
        }
        // Code and name are written together and only when the code is non-blank. A blank value in
        // the expand record never clears an earlier value. The commissioned company below is
        // always copied, null included.
        if (StrUtil.isNotBlank(studentExpand.getCourseCatalogue())) {
            studentVO.setCourseCatalogue(studentExpand.getCourseCatalogue());
            studentVO.setCourseCatalogueName(DictCache.getValue("course_catalogue", studentExpand.getCourseCatalogue()));
        }
        if (StrUtil.isNotBlank(studentExpand.getStudyMode())) {
            studentVO.setStudyMode(studentExpand.getStudyMode());
            // Study mode names come from the "study_mode_form" dictionary, whose key differs from
            // the field name.
            studentVO.setStudyModeName(DictCache.getValue("study_mode_form", studentExpand.getStudyMode()));
        }
        if (StrUtil.isNotBlank(studentExpand.getTrainingMode())) {
            studentVO.setTrainingMode(studentExpand.getTrainingMode());
            studentVO.setTrainingModeName(DictCache.getValue("training_mode", studentExpand.getTrainingMode()));
        }
        studentVO.setCommissionedCompany(studentExpand.getCommissionedCompany());
        return studentVO;
    }


    /**
    * @Description: 生成数组
    * @Param: [studentVO]
    * @return: void
    */
    public static void toArray(StudentVO studentVO) {
        // The same separator is used for every field split in this method.
        char separator = ',';

        // Only values already on the VO are read, so this runs after the converters that fill
        // these codes; on a VO whose codes are all blank and whose deptId is null it changes
        // nothing. The four place names are looked up again and overwrite any earlier name. As an
        // example of the split, "a,b,c" gives a three-element array and a code without a comma
        // gives a one-element array.
        if (StrUtil.isNotBlank(studentVO.getNativePlace())) {
            studentVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(studentVO.getNativePlace()));
            studentVO.setNativePlaceArray(StrUtil.splitToArray(studentVO.getNativePlace(), separator));
        }
        if (StrUtil.isNotBlank(studentVO.getBirthPlace())) {
            studentVO.setBirthPlaceName(BaseCache.getProvinceCityCountyName(studentVO.getBirthPlace()));
            studentVO.setBirthPlaceArray(StrUtil.splitToArray(studentVO.getBirthPlace(), separator));
        }
        if (StrUtil.isNotBlank(studentVO.getOriginPlace())) {
            studentVO.setOriginPlaceName(BaseCache.getProvinceCityCountyName(studentVO.getOriginPlace()));
            studentVO.setOriginPlaceArray(StrUtil.splitToArray(studentVO.getOriginPlace(), separator));
        }
        if (StrUtil.isNotBlank(studentVO.getHouseholdPlace())) {
            studentVO.setHouseholdPlaceName(BaseCache.getProvinceCityCountyName(studentVO.getHouseholdPlace()));
            studentVO.setHouseholdPlaceArray(StrUtil.splitToArray(studentVO.getHouseholdPlace(), separator));
        }
        // Travel range and the two addresses only get arrays here. Their names come from the
        // converters and are not refreshed.
        if (StrUtil.isNotBlank(studentVO.getTravelRange())) {
            studentVO.setTravelRangeArray(StrUtil.splitToArray(studentVO.getTravelRange(), separator));
        }
        if (StrUtil.isNotBlank(studentVO.getFamilyAddress())) {
            studentVO.setFamilyAddressArray(StrUtil.splitToArray(studentVO.getFamilyAddress(), separator));
        }
        if (StrUtil.isNotBlank(studentVO.getResidentialAddress())) {
            studentVO.setResidentialAddressArray(StrUtil.splitToArray(studentVO.getResidentialAddress(), separator));
        }

        // A null deptId skips the call, so deptIdArray keeps whatever the VO held.
        if (studentVO.getDeptId() != null) {
            // Appending "" turns the id into its decimal string, e.g. 42 becomes "42", before the
            // department lookup.
            studentVO.setDeptIdArray(DeptUtil.getOneDeptArray(studentVO.getDeptId()+""));
        }
    }
}
