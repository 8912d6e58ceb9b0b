/*
 * Moves one tenant's staged student rows into the main student records. syncStudent and
 * syncStudentSimple each start by filling the shared lookup maps and sets. They draw on the
 * dictionary cache and on the tenant's departments, majors, classes and existing students. They
 * then walk the tenant's unsynced staging rows: check or checkSimple marks a bad row FAIL with a
 * remark, and each valid row becomes a StudentDTO queued for insert or update by student number,
 * flushed 500 at a time through dealSaveBatch or dealUpdateBatch, which mark the staging rows
 * ALREADY. syncStudentEdu and syncStudentFamily then attach staged education and family rows to
 * existing students by number.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.entity.StudentEduTemp;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.entity.StudentFamilyTemp;
import com.drarara.basedata.entity.StudentTemp;
import com.drarara.basedata.mapper.StudentEduTempMapper;
import com.drarara.basedata.mapper.StudentFamilyTempMapper;
import com.drarara.basedata.mapper.StudentTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentEduService;
import com.drarara.basedata.service.IStudentFamilyService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentTempService;
import com.drarara.basedata.vo.StudentVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The bean keeps all lookup state in instance fields, so each student sync overwrites what the
 * previous run loaded and the values stay in the fields after it returns; both student syncs are
 * synchronized on this instance, so only one of them runs at a time.
 */
@Service
public class StudentTempServiceImpl extends ServiceImpl<StudentTempMapper, StudentTemp> implements IStudentTempService {

	private static final Logger log = LoggerFactory.getLogger(StudentTempServiceImpl.class);
	/**
	 * Supplies existing student numbers, saves and updates student batches, and finds a student by
	 * number for the education and family syncs.
	 */
	@Autowired
	private IStudentService studentService;

	/**
	 * Gives the campus map, loaded for the admin user built in each sync.
	 */
	@Autowired
	private IAreasService areasService;

	/**
	 * Fetches the fixed admin account whose id and dept act as the current user for every write.
	 */
	@Autowired
	private IUserClient userClient;

	@Autowired
	private IMajorService majorService;

	@Autowired
	private IClassService classService;

	/**
	 * Lists the tenant's departments, from which both dept maps are built.
	 */
	@Autowired
	private DeptExcelService deptExcelService;

	/**
	 * Saves the education records that syncStudentEdu builds from staging rows.
	 */
	@Autowired
	private IStudentEduService studentEduService;

	/**
	 * Saves the family records that syncStudentFamily builds from staging rows.
	 */
	@Autowired
	private IStudentFamilyService studentFamilyService;

	/**
	 * The education and family staging mappers are read and written directly, row by row, rather
	 * than through a service.
	 */
	@Autowired
	private StudentEduTempMapper studentEduTempMapper;

	@Autowired
	private StudentFamilyTempMapper studentFamilyTempMapper;

	/**
	 * The staging row's own audit fields, which the record it is copied to does not take.
	 */
	private static final String[] BASIC_FIELDS = {"id", "createUser", "createTime", "updateUser", "updateTime"};

	/**
	 * Student numbers already stored for the tenant; a staged row whose number is here goes to the
	 * update batch, any other to the insert batch. It is filled once per run and not updated as
	 * rows are queued.
	 */
	private Set<String> studentNoSet;

	/**
	 * Student numbers seen so far in the current run, including those of rows that fail. The first
	 * row with a number passes this test and any later one fails as a repeat. Reset at the start
	 * of each student sync.
	 */
	private Set<String> studentNoRepeatSet;

	/**
	 * Non-blank candidate numbers seen in the current syncStudent run, reset at its start; only
	 * check reads it, so syncStudentSimple does not test candidate numbers.
	 */
	private Set<String> candidateNoRepeatset;


	/**
	 * Each dictionary map below is keyed by the text a staging row holds. Check tests that text
	 * with containsKey and the sync stores the mapped value, so a staged value passes only if it
	 * is a key here.
	 */
	private Map<String, String> nationalityMap;

	private Map<String, String> nationMap;

	private Map<String, String> politicsCodeMap;

	private Map<String, String> certificateTypeMap;

	/**
	 * From BaseCache: provinceMap serves origin place, while provinceCityMap serves household,
	 * birth and native place.
	 */
	private Map<String, String> provinceMap;

	private Map<String, String> provinceCityMap;

	private Map<String, String> sexMap;

	/**
	 * Department id keyed by dept code in syncStudent but by dept name in syncStudentSimple, so
	 * the map holds whichever keys the last run loaded.
	 */
	private Map<String, Long> deptMaps;
	/**
	 * Reverse of deptMaps (id to code, or id to name in the simple sync), used to rebuild a
	 * major's or class's dept part when building their keys.
	 */
	private Map<Long, String> deptIdCodeMaps;

	private Map<String, Long> deptCodeMaps;

	/**
	 * In syncStudent keyed majorCode_deptCode_educationCode, in syncStudentSimple keyed
	 * deptName_majorName. Example: major code M1 in a dept coded D1 with education code E1 is
	 * stored under M1_D1_E1, and a staged row must build the same string from its three codes.
	 */
	private Map<String, Long> majorMap;

	/**
	 * Keyed by major name alone; syncStudent fills it for the staged minor name.
	 */
	private Map<String, Long> majorNameMap;

	/**
	 * Class id keyed by class code in syncStudent, and by deptName_majorName_grade_className in
	 * syncStudentSimple.
	 */
	private Map<String, Long> classMap;

	private Map<String, String> educationMap;

	private Map<String, String> degreeMap;

	private Map<String, String> studentTypeMap;

	private Map<String, String> studentStatusMap;

	private Map<String, String> trainingLevelMap;

	private Map<String, String> systemMap;

	/**
	 * isAbsenteeMap and isDoubleDegreeMap are both loaded from the same yes_no dictionary.
	 */
	private Map<String, String> isAbsenteeMap;

	private Map<String, String> isDoubleDegreeMap;

	private Map<String, String> householdTypeMap;

	/**
	 * Campus id keyed by staged campus text, loaded for the admin user; the id is stored on the
	 * student as text.
	 */
	private Map<String, Long> campusMap;

	private Map<String, String> candidateTypeMap;

	private Map<String, String> enrollQuarterMap;

	private Map<String, String> entrancewayTypeMap;

	private Map<String, String> subjectCategoryMap;

	private Map<String, String> studyModeMap;

	private Map<String, String> trainingModeMap;

	private Map<String, String> courseCatalogueMap;

	private Map<String, String> isInschoolMap;

	private Map<String, String> destinationTypeMap;

	/**
	 * Full import for one tenant: loads every lookup map, validates each unsynced staging row with
	 * check, converts the valid ones and writes them in batches. All of it runs in one transaction
	 * that rolls back on any Error or Exception, so FAIL marks written by check and batches
	 * already saved in this run are undone when a later step throws.
	 */
	@Override
	@Transactional(readOnly = false, rollbackFor = {Error.class, Exception.class})
	public synchronized boolean syncStudent(String tenantId) {
		try {
			// Repeat tracking starts empty each run, so numbers seen in an earlier run never count
			// as repeats.
			studentNoRepeatSet = new HashSet<>();
			candidateNoRepeatset = new HashSet<>();
			// The acting user is a fixed admin account found by constants. Its id and dept,
			// together with the synced tenantId, form the BladeUser passed to the campus lookup
			// and to every save and update batch.
			R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
			if (r.isSuccess() && r.getData() != null) {
				UserInfo userInfo = r.getData();
				BladeUser admin = new BladeUser();
				admin.setTenantId(tenantId);
				admin.setUserId(userInfo.getUser().getId());
				admin.setDeptId(userInfo.getUser().getDeptId());

				// Every map is assigned before any staging row is read, because check and the
				// conversion below look up each of them.
				nationalityMap = DictCache.getValueKeyMap("nationality");
				nationMap = DictCache.getValueKeyMap("nation");
				politicsCodeMap = DictCache.getValueKeyMap("politics_code");
				certificateTypeMap = DictCache.getValueKeyMap("certificate_type");
				provinceMap = BaseCache.getProvinceValKeyMap();
				provinceCityMap = BaseCache.getProvinceCityValKeyMap();
				sexMap = DictCache.getValueKeyMap("sex");
				educationMap = DictCache.getValueKeyMap("education");
				degreeMap = DictCache.getValueKeyMap("degree");
				studentTypeMap = DictCache.getValueKeyMap("student_type");
				studentStatusMap = DictCache.getValueKeyMap("student_state");
				trainingLevelMap = DictCache.getValueKeyMap("training_level");
				systemMap = DictCache.getValueKeyMap("system");
				isAbsenteeMap = DictCache.getValueKeyMap("yes_no");
				isDoubleDegreeMap = DictCache.getValueKeyMap("yes_no");
				householdTypeMap = DictCache.getValueKeyMap("household_type");
				campusMap = areasService.getCampusMap(admin);
				studyModeMap = DictCache.getValueKeyMap("study_mode_form");
				trainingModeMap = DictCache.getValueKeyMap("training_mode");
				courseCatalogueMap = DictCache.getValueKeyMap("course_catalogue");
				isInschoolMap = DictCache.getValueKeyMap("is_inschool");
				destinationTypeMap = DictCache.getValueKeyMap("destination_type");
				deptMaps = new HashMap<>();
				// Departments fill both directions: code to id for validating and converting
				// staged dept codes, and id to code so a major's dept id can be turned back into
				// the code used in its key.
				List<Dept> deptList = deptExcelService.getDeptListByTenantId(tenantId);
				deptIdCodeMaps = new HashMap<>();
				if (deptList != null && deptList.size() > 0) {
					deptList.forEach(dept -> {
						deptMaps.put(dept.getDeptCode(), dept.getId());
						deptIdCodeMaps.put(dept.getId(),dept.getDeptCode());
					});
					deptList.clear();
				}
				majorMap = new HashMap<>();
				majorNameMap = new HashMap<>();
				List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
				Map<Long,String> majorIdMap = new HashMap<>();
				if (majorList != null && majorList.size() > 0) {
					majorList.forEach(major -> {
						// A major whose dept id is not among the tenant's departments gets the
						// text null in the middle of its key, through string concatenation.
						String majorDeptEducationCode=major.getMajorCode()+"_"+deptIdCodeMaps.get(major.getDeptId())+"_"+major.getEducationCode();
						log.info("majorDeptEducationCode = " + majorDeptEducationCode);
						majorMap.put(majorDeptEducationCode,major.getId());
						// A later major with the same name replaces an earlier one, so a minor
						// name shared by several majors resolves to the last one listed.
						majorNameMap.put(major.getMajorName(), major.getId());
						majorIdMap.put(major.getId(),major.getMajorCode());
					});
					majorList.clear();
				}

				classMap = new HashMap<>();
				List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, tenantId));
				if (classList != null && classList.size() > 0) {
					classList.forEach(aClass -> {
						// A later class with the same code replaces an earlier one.
						classMap.put(aClass.getClassCode(),aClass.getId());
					});
					classList.clear();
				}

				candidateTypeMap = DictCache.getValueKeyMap("candidate_type");
				enrollQuarterMap = DictCache.getValueKeyMap("enroll_quarter");
				entrancewayTypeMap = DictCache.getValueKeyMap("entranceway_type");
				subjectCategoryMap = DictCache.getValueKeyMap("subject_category");
				studentNoSet = new HashSet<>();
				// Existing student numbers are read from tenantId, the tenant being synced. The
				// insert-or-update decision below is made against that tenant.
				List<StudentVO> studentList = studentService.getNoList(tenantId);
				if (studentList != null && studentList.size() > 0) {
					studentList.forEach(student -> {
						studentNoSet.add(student.getStudentNo());
					});
					studentList.clear();
				}
				// Only rows still UNSYNC for this tenant are read; rows marked ALREADY or FAIL by
				// earlier runs are skipped, so a failed row is read again only once its status is
				// UNSYNC again.
				List<StudentTemp> tempList = this.list(Wrappers.<StudentTemp>lambdaQuery().eq(StudentTemp::getTenantId, tenantId).eq(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
				List<StudentDTO> needAddList = new ArrayList<>();
				List<StudentDTO> needUpdateList = new ArrayList<>();
				if (tempList != null && tempList.size() > 0) {
					tempList.forEach(studentTemp -> {
						// check must run once per row in list order. Besides validating, it
						// records the row's student and candidate numbers, and on failure it
						// writes FAIL and the remark to that row, which is then left out.
						if (check(studentTemp)) {
							StudentDTO student = new StudentDTO();
							student.setStudentNo(studentTemp.getStudentNo());
							student.setStudentName(studentTemp.getStudentName());
							// Coded fields are converted only when the staged text is non-blank.
							// For every field that check validates, non-blank text missing from
							// the map has already failed the row, so these lookups find a value.
							// Blank fields stay unset on the DTO.
							if (StrUtil.isNotBlank(studentTemp.getSex())) {
								student.setSex(sexMap.get(studentTemp.getSex()));
							}
							if (StrUtil.isNotBlank(studentTemp.getAge() + "")) {
								student.setAge(studentTemp.getAge());
							}
							if (Func.notNull(studentTemp.getBirthday())) {
								student.setBirthday(studentTemp.getBirthday());
							}
							if (StrUtil.isNotBlank(studentTemp.getIdType())) {
								student.setIdType(certificateTypeMap.get(studentTemp.getIdType()));
							}
							if (StrUtil.isNotBlank(studentTemp.getIdCard())) {
								student.setIdCard(studentTemp.getIdCard());
							}
							if (StrUtil.isNotBlank(studentTemp.getNation())) {
								student.setNation(nationMap.get(studentTemp.getNation()));
							}
							if (StrUtil.isNotBlank(studentTemp.getNationality())) {
								student.setNationality(nationalityMap.get(studentTemp.getNationality()));
							}
							if (StrUtil.isNotBlank(studentTemp.getUsedName())) {
								student.setUsedName(studentTemp.getUsedName());
							}
							if (StrUtil.isNotBlank(studentTemp.getNamePinyin())) {
								student.setNamePinyin(studentTemp.getNamePinyin());
							}
							// A blank dept code sets deptId to -1; major and class below do the
							// same when their code is blank.
							if (StrUtil.isNotBlank(studentTemp.getDeptCode())) {
								student.setDeptId(deptMaps.get(studentTemp.getDeptCode()));
							} else {
								student.setDeptId(-1L);
							}

							// Built exactly as check built it, so a row that passed check finds
							// its major id; for example major M1, dept D1 and education E1 give
							// M1_D1_E1.
							if (StrUtil.isNotBlank(studentTemp.getMajorCode())) {
								String majorDeptEducationCode=studentTemp.getMajorCode()+"_"+studentTemp.getDeptCode()+"_"+studentTemp.getEducationCode();
								log.info("majorDeptEducationCode = " + majorDeptEducationCode);
								student.setMajorId(majorMap.get(majorDeptEducationCode));
							} else {
								student.setMajorId(-1L);
							}
							// The minor is matched by name alone through majorNameMap, without
							// dept or education.
							if (StrUtil.isNotBlank(studentTemp.getMinorName())){
								student.setMinorId(majorNameMap.get(studentTemp.getMinorName()));
							}
							if (StrUtil.isNotBlank(studentTemp.getGrade() + "")) {
								student.setGrade(studentTemp.getGrade());
							}
							// check does not test class codes, so a class code missing from
							// classMap leaves classId null here.
							if (StrUtil.isNotBlank(studentTemp.getClassCode())) {
								student.setClassId(classMap.get(studentTemp.getClassCode()));
							} else {
								student.setClassId(-1L);
							}
							System.out.println("student.getClassId() = " + student.getClassId());
							if (StrUtil.isNotBlank(studentTemp.getStatus())) {
								student.setStatus(studentStatusMap.get(studentTemp.getStatus()));
							}
							if (StrUtil.isNotBlank(studentTemp.getStudentType())) {
								student.setStudentType(studentTypeMap.get(studentTemp.getStudentType()));
							}
							if (StrUtil.isNotBlank(studentTemp.getPoliticsCode())) {
								student.setPoliticsCode(politicsCodeMap.get(studentTemp.getPoliticsCode()));
							}
							if (StrUtil.isNotBlank(studentTemp.getAcademy())) {
								student.setAcademy(studentTemp.getAcademy());
							}
							// campusMap holds Long ids; appending an empty string turns the id
							// into its decimal text for the DTO's string field.
							if (StrUtil.isNotBlank(studentTemp.getCampus())) {
								student.setCampus(campusMap.get(studentTemp.getCampus()) + "");
							}
							if (StrUtil.isNotBlank(studentTemp.getDegree())) {
								student.setDegree(degreeMap.get(studentTemp.getDegree()));
							}
							if (StrUtil.isNotBlank(studentTemp.getEducation())) {
								student.setEducation(educationMap.get(studentTemp.getEducation()));
							}
							if (StrUtil.isNotBlank(studentTemp.getEducationalSystem())) {
								student.setEducationalSystem(systemMap.get(studentTemp.getEducationalSystem()));
							}
							if (StrUtil.isNotBlank(studentTemp.getTrainingLevel())) {
								student.setTrainingLevel((trainingLevelMap.get(studentTemp.getTrainingLevel())));
							}
							if (Func.notNull(studentTemp.getEnrollmentDate())) {
								student.setEnrollmentDate(studentTemp.getEnrollmentDate());
							}
							if (Func.notNull(studentTemp.getExpectedGraduationDate())) {
								student.setExpectedGraduationDate(studentTemp.getExpectedGraduationDate());
							}
							if (StrUtil.isNotBlank(studentTemp.getIdValidity())) {
								student.setIdValidity(studentTemp.getIdValidity());
							}
							if (StrUtil.isNotBlank(studentTemp.getIsAbsentee())) {
								student.setIsAbsentee(isAbsenteeMap.get(studentTemp.getIsAbsentee()));
							}
							if (StrUtil.isNotBlank(studentTemp.getIsDoubleDegree())) {
								student.setIsDoubleDegree(isDoubleDegreeMap.get(studentTemp.getIsDoubleDegree()));
							}

							if (StrUtil.isNotBlank(studentTemp.getBankName())) {
								student.setBankName(studentTemp.getBankName());
							}

							if (StrUtil.isNotBlank(studentTemp.getBankNumber())) {
								student.setBankNumber(studentTemp.getBankNumber());
							}

							if (StrUtil.isNotBlank(studentTemp.getPhone())) {
								student.setPhone(studentTemp.getPhone());
							}
							if (StrUtil.isNotBlank(studentTemp.getHouseholdType())) {
								student.setHouseholdType(householdTypeMap.get(studentTemp.getHouseholdType()));
							}
							// Household, birth and native place are looked up in the province-city
							// map and origin place in the province-only map, the same maps check
							// tested them against.
							if (StrUtil.isNotBlank(studentTemp.getHouseholdPlace())) {
								student.setHouseholdPlace(provinceCityMap.get(studentTemp.getHouseholdPlace()));
							}
							if(StrUtil.isNotBlank(studentTemp.getBirthPlace())){
								student.setBirthPlace(provinceCityMap.get(studentTemp.getBirthPlace()));
							}
							if(StrUtil.isNotBlank(studentTemp.getOriginPlace())){
								student.setOriginPlace(provinceMap.get(studentTemp.getOriginPlace()));
							}
							if(StrUtil.isNotBlank(studentTemp.getNativePlace())){
								student.setNativePlace(provinceCityMap.get(studentTemp.getNativePlace()));
							}
							if (StrUtil.isNotBlank((studentTemp.getBy1()))) {
								student.setBy1(studentTemp.getBy1());
							}
							if (StrUtil.isNotBlank(studentTemp.getBy2())) {
								student.setBy2(studentTemp.getBy2());
							}
							if (StrUtil.isNotBlank(studentTemp.getBy3())) {
								student.setBy3(studentTemp.getBy3());
							}
							// Candidate number, previous school, scores and notice number are
							// copied as they are, blank or not.
							student.setCandidateNo(studentTemp.getCandidateNo());
							if (StrUtil.isNotBlank(studentTemp.getCandidateType())) {
								student.setCandidateType(candidateTypeMap.get(studentTemp.getCandidateType()));
							}
							student.setPreSchool(studentTemp.getPreSchool());
							if (StrUtil.isNotBlank(studentTemp.getEnrollQuarter())) {
								student.setEnrollQuarter(enrollQuarterMap.get(studentTemp.getEnrollQuarter()));
							}
							if (StrUtil.isNotBlank(studentTemp.getEntrancewayType())) {
								student.setEntrancewayType(entrancewayTypeMap.get(studentTemp.getEntrancewayType()));
							}
							student.setChineseScore(studentTemp.getChineseScore());
							student.setMathScores(studentTemp.getMathScores());
							student.setForeignLanguagesScore(studentTemp.getForeignLanguagesScore());
							student.setSynthesizeScore(studentTemp.getSynthesizeScore());
							student.setCountScore(studentTemp.getCountScore());
							student.setNoticeNo(studentTemp.getNoticeNo());
							student.setStudentNo(studentTemp.getStudentNo());
							if (StrUtil.isNotBlank(studentTemp.getSubjectCategory())) {
								student.setSubjectCategory(subjectCategoryMap.get(studentTemp.getSubjectCategory()));
							}
							// The date is formatted as yyyy-MM-dd, so characters 0 to 3 are the
							// year and 5 to 6 the month; enrollmentMonth joins them as year,
							// hyphen, month.
							if (Func.notNull(studentTemp.getEnrollmentDate())) {
								String dataStr = DateUtil.format(studentTemp.getEnrollmentDate(),"yyyy-MM-dd");
								student.setEnrollmentYear(dataStr.substring(0, 4));
								student.setEnrollmentMonth(student.getEnrollmentYear() + "-" + dataStr.substring(5, 7));
							}
							if (StrUtil.isNotBlank(studentTemp.getStudyMode())) {
								student.setStudyMode(studyModeMap.get(studentTemp.getStudyMode()));
							}
							if (StrUtil.isNotBlank(studentTemp.getTrainingMode())) {
								student.setTrainingMode(trainingModeMap.get(studentTemp.getTrainingMode()));
							}
							if (StrUtil.isNotBlank(studentTemp.getCourseCatalogue())) {
								student.setCourseCatalogue(courseCatalogueMap.get(studentTemp.getCourseCatalogue()));
							}
							if (StrUtil.isNotBlank(studentTemp.getCommissionedCompany())) {
								student.setCommissionedCompany(studentTemp.getCommissionedCompany());
							}
							if (StrUtil.isNotBlank(studentTemp.getEnglishName())) {
								student.setEnglishName(studentTemp.getEnglishName());
							}
							if (StrUtil.isNotBlank(studentTemp.getIsInschool())) {
								student.setIsInSchool(isInschoolMap.get(studentTemp.getIsInschool()));
							}
							if (StrUtil.isNotBlank(studentTemp.getTutorName())) {
								student.setTutorName(studentTemp.getTutorName());
							}
							if (StrUtil.isNotBlank(studentTemp.getTeacherNo())) {
								student.setTeacherNo(studentTemp.getTeacherNo());
							}
							if (StrUtil.isNotBlank(studentTemp.getUnitName())) {
								student.setUnitName(studentTemp.getUnitName());
							}
							if (StrUtil.isNotBlank(studentTemp.getDestinationType())) {
								student.setDestinationType(destinationTypeMap.get(studentTemp.getDestinationType()));
							}
							if (StrUtil.isNotBlank(studentTemp.getMajorDegreeName())) {
								student.setMajorDegreeName(studentTemp.getMajorDegreeName());
							}
							if (StrUtil.isNotBlank(studentTemp.getSpecialPlanName())) {
								student.setSpecialPlanName(studentTemp.getSpecialPlanName());
							}
							// Insert or update is chosen by whether the number already exists for
							// the tenant. check has rejected repeated numbers within this run, so
							// each number reaches one of the two lists once.
							if (!studentNoSet.contains(studentTemp.getStudentNo())) {
								needAddList.add(student);
								// Batches are flushed at 500 and the list is reused; for example
								// 1,201 new students are saved as 500, then 500, then the last 201
								// after the loop.
								if (needAddList.size() >= 500) {
									dealSaveBatch(needAddList, admin);
									needAddList.clear();
								}
							} else {
								needUpdateList.add(student);
								if (needUpdateList.size() >= 500) {
									dealUpdateBatch(needUpdateList, admin);
									needUpdateList.clear();
								}
							}

						}
					});

					// Remainders below 500 are written after the loop, inserts before updates.
					if (needAddList.size() > 0) {
						dealSaveBatch(needAddList, admin);
						needAddList.clear();
					}
					// The student cache is cleared inside this branch, after the last update batch
					// is written.
					if (needUpdateList.size() > 0) {
						dealUpdateBatch(needUpdateList, admin);
						needUpdateList.clear();
						//清除学生缓存
						RedisCacheUtils.clearAll(CacheConstant.STUDENT_ALL_CACHE,"000000");

					}
				}

			} else {
				// Thrown inside the try, so the catch below replaces it with a ServiceException.
				throw new ApiException("未获取到用户信息");
			}
		} catch (Exception e) {
			e.printStackTrace();

			throw new ServiceException("服务器异常");

		}

		// Returns true whenever no exception escapes, including when the tenant has no staging
		// rows.
		return Boolean.TRUE;
	}

	/**
	 * Validates one staging row against the sets and maps loaded by syncStudent and returns
	 * whether it may be synced, collecting every problem into one remark rather than stopping at
	 * the first. It reads those fields, so syncStudent must have filled them first. On failure it
	 * writes FAIL and the remark to this row in the database and on the passed object.
	 */
	public boolean check(StudentTemp studentTemp) {
		boolean result = true;
		String errorMsg = "";
		// Student number, name and sex are required; every other field is checked only when
		// non-blank.
		if (StrUtil.isBlank(studentTemp.getStudentNo())) {
			errorMsg += "学号不能为空；";
			result = false;
		}
		// The number is added even when the row fails, so of two rows sharing a number the second
		// fails as a repeat whatever the first's outcome.
		if (studentNoRepeatSet.contains(studentTemp.getStudentNo())) {
			errorMsg += "学号重复；";
			result = false;
		}
		studentNoRepeatSet.add(studentTemp.getStudentNo());
		if (StrUtil.isBlank(studentTemp.getStudentName())) {
			errorMsg += "姓名不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(studentTemp.getSex())) {
			errorMsg += "性别不能为空；";
			result = false;
		}
		// The dept code is checked against the tenant's codes only when given; a blank code passes
		// here.
		if (StrUtil.isNotBlank(studentTemp.getDeptCode()) && !deptMaps.containsKey(studentTemp.getDeptCode())) {
			errorMsg += "院系不正确；";
			result = false;
		}
		// The key must equal one built from a tenant major, so the staged major code, dept code
		// and education code must all agree with a single major.
		if (StrUtil.isNotBlank(studentTemp.getMajorCode()) ) {
			String majorDeptEducationCode=studentTemp.getMajorCode()+"_"+studentTemp.getDeptCode()+"_"+studentTemp.getEducationCode();
			log.info("majorDeptEducationCode = " + majorDeptEducationCode);
			if ( !majorMap.containsKey(majorDeptEducationCode)){
				errorMsg += "专业不正确；";
				result = false;
			}

		}
		if (StrUtil.isNotBlank(studentTemp.getSex()) && !sexMap.containsKey(studentTemp.getSex())) {
			errorMsg += "性别不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getPoliticsCode()) && !politicsCodeMap.containsKey(studentTemp.getPoliticsCode())) {
			errorMsg += "政治面貌不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getNativePlace()) && !provinceCityMap.containsKey(studentTemp.getNativePlace())) {
			errorMsg += "籍贯不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getNation()) && !nationMap.containsKey(studentTemp.getNation())) {
			errorMsg += "民族不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getNationality()) && !nationalityMap.containsKey(studentTemp.getNationality())) {
			errorMsg += "国籍不正确；";
			result = false;
		}
		// The minor name must be the name of some tenant major.
		if (StrUtil.isNotBlank(studentTemp.getMinorName()) && !majorNameMap.containsKey(studentTemp.getMinorName())) {
			errorMsg += "辅修专业不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getCampus()) && !campusMap.containsKey(studentTemp.getCampus())) {
			errorMsg += "校区不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getIdType()) && !certificateTypeMap.containsKey(studentTemp.getIdType())) {
			errorMsg += "证件类型不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getTrainingLevel()) && !trainingLevelMap.containsKey(studentTemp.getTrainingLevel())) {
			errorMsg += "培养层次不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getEducationalSystem()) && !systemMap.containsKey(studentTemp.getEducationalSystem())) {
			errorMsg += "学制不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getStudentType()) && !studentTypeMap.containsKey(studentTemp.getStudentType())) {
			errorMsg += "学生类别不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getStatus()) && !studentStatusMap.containsKey(studentTemp.getStatus())) {
			errorMsg += "学生状态不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getEducation()) && !educationMap.containsKey(studentTemp.getEducation())) {
			errorMsg += "学历不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getDegree()) && !degreeMap.containsKey(studentTemp.getDegree())) {
			errorMsg += "学位不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getIsAbsentee()) && !isAbsenteeMap.containsKey(studentTemp.getIsAbsentee())) {
			errorMsg += "是否在籍不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getIsDoubleDegree()) && !isDoubleDegreeMap.containsKey(studentTemp.getIsDoubleDegree())) {
			errorMsg += "是否双学位不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getHouseholdType()) && !householdTypeMap.containsKey(studentTemp.getHouseholdType())) {
			errorMsg += "户口性质不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getBirthPlace()) && !provinceCityMap.containsKey(studentTemp.getBirthPlace())){
			errorMsg += "出生地不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getOriginPlace()) && !provinceMap.containsKey(studentTemp.getOriginPlace())){
			errorMsg += "生源地不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getHouseholdPlace())&&!provinceCityMap.containsKey(studentTemp.getHouseholdPlace())){
			errorMsg += "户口所在地不正确；";
			result = false;

		}
		// Candidate numbers are optional: only non-blank ones are tracked, so rows without one
		// never fail as repeats, and, as with student numbers, a failed row's number still counts.
		if (StrUtil.isNotBlank(studentTemp.getCandidateNo())){
			if (candidateNoRepeatset.contains(studentTemp.getCandidateNo())){
				errorMsg += "高考考生号重复；";
				result = false;

			}
			candidateNoRepeatset.add(studentTemp.getCandidateNo());
		}
		if (StrUtil.isNotBlank(studentTemp.getCandidateType()) && !candidateTypeMap.containsKey(studentTemp.getCandidateType())) {
			errorMsg += "考生类别不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getEnrollQuarter())&&!enrollQuarterMap.containsKey(studentTemp.getEnrollQuarter())) {
			errorMsg += "招生季度不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getEntrancewayType())&&!entrancewayTypeMap.containsKey(studentTemp.getEntrancewayType())){
			errorMsg += "入学方式不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getSubjectCategory())&& !subjectCategoryMap.containsKey(studentTemp.getSubjectCategory())){
			errorMsg += "科类不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getStudyMode())&& !studyModeMap.containsKey(studentTemp.getStudyMode())){
			errorMsg += "学习形式不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getTrainingMode())&& !trainingModeMap.containsKey(studentTemp.getTrainingMode())){
			errorMsg += "培养方式不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getCourseCatalogue())&& !courseCatalogueMap.containsKey(studentTemp.getCourseCatalogue())){
			errorMsg += "学科目录不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getIsInschool())&& !isInschoolMap.containsKey(studentTemp.getIsInschool())){
			errorMsg += "是否在校不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getDestinationType())&& !destinationTypeMap.containsKey(studentTemp.getDestinationType())){
			errorMsg += "去向类型不正确；";
			result = false;
		}


		// Only failing rows are written here; passing rows stay UNSYNC until a batch marks them
		// ALREADY.
		if (!result) {
			studentTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			studentTemp.setRemark(errorMsg);
			// The update matches on this row's id within its tenant, so only this staging row gets
			// this FAIL status and remark.
			this.update(Wrappers.<StudentTemp>lambdaUpdate().eq(StudentTemp::getTenantId, studentTemp.getTenantId()).eq(StudentTemp::getId, studentTemp.getId()).set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL).set(StudentTemp::getRemark, errorMsg));
		}
		return result;
	}

	@Override
	public synchronized boolean syncStudentSimple(String tenantId) {
		// Only the student-number repeat set is reset, since checkSimple reads no candidate
		// numbers.
		studentNoRepeatSet = new HashSet<>();
		// Same fixed admin lookup as syncStudent, but a failed lookup throws ApiException straight
		// to the caller.
		R<UserInfo> r = userClient.userInfo(UserAdminConstant.TENANT_ID, UserAdminConstant.USER_ACCOUNT);
		if (!r.isSuccess() || r.getData() == null) {
			throw new ApiException("未获取到用户信息");
		}
		UserInfo userInfo = r.getData();
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(userInfo.getUser().getId());
		admin.setDeptId(userInfo.getUser().getDeptId());
		sexMap = DictCache.getValueKeyMap("sex");
		trainingLevelMap = DictCache.getValueKeyMap("training_level");
		studentStatusMap = DictCache.getValueKeyMap("student_state");
		isAbsenteeMap = DictCache.getValueKeyMap("yes_no");
		// Departments are keyed by name in this run and deptIdCodeMaps holds id to name; two
		// departments with the same name leave the later id.
		deptMaps = new HashMap<>();
		List<Dept> deptList = deptExcelService.getDeptListByTenantId(tenantId);
		deptIdCodeMaps = new HashMap<>();
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> {
				deptMaps.put(dept.getDeptName(), dept.getId());
				deptIdCodeMaps.put(dept.getId(), dept.getDeptName());
			});
			deptList.clear();
		}
		majorMap = new HashMap<>();
		List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
		Map<Long,String> majorIdMap = new HashMap<>();
		if (majorList != null && majorList.size() > 0) {
			majorList.forEach(major -> {
				// The key is deptName_majorName, with the dept name found from the major's dept
				// id; a major M in dept D is stored under D_M.
				majorMap.put(deptIdCodeMaps.get(major.getDeptId()) + "_" + major.getMajorName(),major.getId());
				// Major id to major name, read only when building the class keys below.
				majorIdMap.put(major.getId(),major.getMajorName());
			});
			majorList.clear();
		}

		classMap = new HashMap<>();
		List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, tenantId));
		if (classList != null && classList.size() > 0) {
			classList.forEach(aClass -> {
				// The class key joins dept name, major name, grade and class name: class C1 of
				// grade 3 under major M in dept D is stored as D_M_3_C1, and checkSimple and the
				// conversion build the same string from the staged names.
				classMap.put(deptIdCodeMaps.get(aClass.getDeptId()) + "_" + majorIdMap.get(aClass.getMajorId()) + "_" + aClass.getGrade() + "_" + aClass.getClassName(),aClass.getId());
			});
			classList.clear();
		}
		studentNoSet = new HashSet<>();
		// Unlike syncStudent, existing numbers come from a full student list, also filtered to
		// tenantId.
		List<Student> studentList = studentService.list(Wrappers.<Student>lambdaQuery().eq(Student::getTenantId, tenantId));
		if (studentList != null && studentList.size() > 0) {
			studentList.forEach(student -> {
				studentNoSet.add(student.getStudentNo());
			});
			studentList.clear();
		}
		List<StudentTemp> tempList = this.list(Wrappers.<StudentTemp>lambdaQuery().eq(StudentTemp::getTenantId, tenantId).eq(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
		List<StudentDTO> needAddList = new ArrayList<>();
		List<StudentDTO> needUpdateList = new ArrayList<>();
		if (tempList != null && tempList.size() > 0) {
			tempList.forEach(studentTemp -> {
				// checkSimple has the same once-per-row contract as check: it records the number
				// and writes FAIL for a bad row.
				if (checkSimple(studentTemp)) {
					StudentDTO student = new StudentDTO();
					student.setStudentNo(studentTemp.getStudentNo());
					student.setStudentName(studentTemp.getStudentName());
					if (StrUtil.isNotBlank(studentTemp.getSex())) {
						student.setSex(sexMap.get(studentTemp.getSex()));
					}
					if (StrUtil.isNotBlank(studentTemp.getStudentName())) {
						student.setStudentName(studentTemp.getStudentName());
					}
					if (StrUtil.isNotBlank(studentTemp.getStudentNo())) {
						student.setStudentNo(studentTemp.getStudentNo());
					}
					// checkSimple requires a known dept name and a matching dept_major pair, so
					// these lookups find ids for a passing row; class is optional and set only
					// when a class name is given.
					if (StrUtil.isNotBlank(studentTemp.getDeptName())) {
						student.setDeptId(deptMaps.get(studentTemp.getDeptName()));
					}
					if (StrUtil.isNotBlank(studentTemp.getMajorName())) {
						String deptName = studentTemp.getDeptName();
						student.setMajorId(majorMap.get(deptName + "_" + studentTemp.getMajorName()));
					}
					if (StrUtil.isNotBlank(studentTemp.getGrade() +"")) {
						student.setGrade(studentTemp.getGrade());
					}
					if (StrUtil.isNotBlank(studentTemp.getClassName())) {
						String deptName = studentTemp.getDeptName();
						String yxZyNjBj = deptName + "_" + studentTemp.getMajorName() + "_" + studentTemp.getGrade() + "_" + studentTemp.getClassName();
						student.setClassId(classMap.get(yxZyNjBj));
					}
					if (StrUtil.isNotBlank(studentTemp.getTrainingLevel())) {
						student.setTrainingLevel(trainingLevelMap.get(studentTemp.getTrainingLevel()));
					}
					if (studentTemp.getExpectedGraduationDate() != null) {
						student.setExpectedGraduationDate(studentTemp.getExpectedGraduationDate());
					}
					if (StrUtil.isNotBlank(studentTemp.getIdCard())) {
						student.setIdCard(studentTemp.getIdCard());
					}
					if (StrUtil.isNotBlank(studentTemp.getDiplomaNumber())) {
						student.setDiplomaNumber(studentTemp.getDiplomaNumber());
					}
					if (StrUtil.isNotBlank(studentTemp.getStatus())) {
						student.setStatus(studentStatusMap.get(studentTemp.getStatus()));
					}
					if (StrUtil.isNotBlank(studentTemp.getIsAbsentee())) {
						student.setIsAbsentee(isAbsenteeMap.get(studentTemp.getIsAbsentee()));
					}
					if (StrUtil.isNotBlank(studentTemp.getBy1())) {
						student.setBy1(studentTemp.getBy1());
					}
					if (StrUtil.isNotBlank(studentTemp.getBy2())) {
						student.setBy2(studentTemp.getBy2());
					}
					if (StrUtil.isNotBlank(studentTemp.getBy3())) {
						student.setBy3(studentTemp.getBy3());
					}


					// Same insert-or-update choice and 500-row batching as syncStudent.
					if (!studentNoSet.contains(studentTemp.getStudentNo())) {
						needAddList.add(student);
						if (needAddList.size() >= 500) {
							dealSaveBatch(needAddList, admin);
							needAddList.clear();
						}
					} else {
						needUpdateList.add(student);
						if (needUpdateList.size() >= 500) {
							dealUpdateBatch(needUpdateList, admin);
							needUpdateList.clear();
						}
					}

				}
			});

			if (needAddList.size() > 0) {
				dealSaveBatch(needAddList, admin);
				needAddList.clear();
			}
			if (needUpdateList.size() > 0) {
				dealUpdateBatch(needUpdateList, admin);
				needUpdateList.clear();

			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Saves the batch, then marks the matching staging rows ALREADY; a null or empty list does
	 * nothing. The status update matches the unsynced rows with those student numbers within
	 * currentUser's tenant.
	 */
	@Override
	@Transactional
	public boolean dealSaveBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		if (studentDTOList != null && studentDTOList.size() > 0) {
			this.studentService.saveStudentList(studentDTOList, currentUser);
			// Numbers come from the DTOs just saved, so only this tenant's UNSYNC staging rows
			// with those numbers change status.
			List<String> needAddNos = studentDTOList.stream().map(s -> s.getStudentNo()).collect(Collectors.toList());
			this.update(Wrappers.<StudentTemp>lambdaUpdate().eq(StudentTemp::getTenantId, currentUser.getTenantId()).eq(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC).in(StudentTemp::getStudentNo, needAddNos).set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY));
		}

		return Boolean.TRUE;
	}

	/**
	 * Update counterpart of dealSaveBatch: updates the students through studentService, then marks
	 * ALREADY the tenant's UNSYNC staging rows with those numbers. A null or empty list does
	 * nothing, and true is returned either way. Rows that check has already marked FAIL are no
	 * longer UNSYNC, so they keep their status.
	 */
	@Override
	@Transactional
	public boolean dealUpdateBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		if (studentDTOList != null && studentDTOList.size() > 0) {
			this.studentService.updateStudentList(studentDTOList, currentUser);
			List<String> needUpdateNos = studentDTOList.stream().map(s -> s.getStudentNo()).collect(Collectors.toList());
			this.update(Wrappers.<StudentTemp>lambdaUpdate().eq(StudentTemp::getTenantId, currentUser.getTenantId()).eq(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC).in(StudentTemp::getStudentNo, needUpdateNos).set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY));
		}

		return Boolean.TRUE;
	}

	/**
	 * Validation for syncStudentSimple in the same pattern as check. Dept name, major name and
	 * grade are required, and the class must match the composite key when a class name is given.
	 * Among coded fields it checks only sex and training level.
	 */
	private boolean checkSimple(StudentTemp studentTemp) {
		boolean result = true;
		String errorMsg = "";
		if (StrUtil.isBlank(studentTemp.getStudentNo())) {
			errorMsg += "学号不能为空；";
			result = false;
		}
		if (studentNoRepeatSet.contains(studentTemp.getStudentNo())) {
			errorMsg += "学号重复；";
			result = false;
		}
		studentNoRepeatSet.add(studentTemp.getStudentNo());
		if (StrUtil.isBlank(studentTemp.getStudentName())) {
			errorMsg += "姓名不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(studentTemp.getSex())) {
			errorMsg += "性别不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(studentTemp.getDeptName())) {
			errorMsg += "院系不能为空；";
			result = false;
		}
		// Dept names are matched against the name-keyed deptMaps that syncStudentSimple loaded.
		if (StrUtil.isNotBlank(studentTemp.getDeptName()) && !deptMaps.containsKey(studentTemp.getDeptName())) {
			errorMsg += "院系不正确；";
			result = false;
		}
		if (StrUtil.isBlank(studentTemp.getMajorName())) {
			errorMsg += "专业不能为空；";
			result = false;
		}
		// Built from the staged dept name and major name, so a major with that name under another
		// dept does not match.
		if (StrUtil.isNotBlank(studentTemp.getMajorName())) {
			String deptName = studentTemp.getDeptName();
			String deptNameMajor = deptName + "_" + studentTemp.getMajorName();
			if (!majorMap.containsKey(deptNameMajor)) {
				errorMsg += "专业不正确；";
				result = false;
			}
		}
		if (studentTemp.getGrade() == null || StrUtil.isBlank(studentTemp.getGrade() +"")) {
			errorMsg += "年级不能为空；";
			result = false;
		}

		// The class test runs only when dept, major and class name are all present; its key must
		// match one built in syncStudentSimple from a class's dept, major, grade and name.
		if (StrUtil.isNotBlank(studentTemp.getDeptName()) && StrUtil.isNotBlank(studentTemp.getMajorName())
			&& StrUtil.isNotBlank(studentTemp.getGrade()+"") && StrUtil.isNotBlank(studentTemp.getClassName())) {
			String deptName = studentTemp.getDeptName();
			String yxZyNjBj = deptName + "_" + studentTemp.getMajorName() + "_" + studentTemp.getGrade() + "_" + studentTemp.getClassName();
			if (!classMap.containsKey(yxZyNjBj)) {
				errorMsg += "[院系专业年级班级]不匹配;";
				result = false;
			}
		}
		if (StrUtil.isNotBlank(studentTemp.getSex()) && !sexMap.containsKey(studentTemp.getSex())) {
			errorMsg += "性别不正确；";
			result = false;
		}

		if (StrUtil.isNotBlank(studentTemp.getTrainingLevel()) && !trainingLevelMap.containsKey(studentTemp.getTrainingLevel())) {
			errorMsg += "培养层次不正确；";
			result = false;
		}
		// As in check, only a failing row is written, with FAIL and the collected remark.
		if (!result) {
			studentTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			studentTemp.setRemark(errorMsg);
			this.update(Wrappers.<StudentTemp>lambdaUpdate().eq(StudentTemp::getTenantId, studentTemp.getTenantId()).eq(StudentTemp::getId, studentTemp.getId()).set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL).set(StudentTemp::getRemark, errorMsg));
		}
		return result;
	}

	/**
	 * Returns whatever the mapper's selectMaxUpdateTime yields for the tenant.
	 */
	@Override
	public Date getMaxUpdateTime(String tenantId) {
		return this.baseMapper.selectMaxUpdateTime(tenantId);
	}

	/**
	 * Copies the tenant's unsynced rows of the education staging table to the records of the
	 * tenant's student with their number. Each row is marked synced, or failed with its remark when
	 * no student of the tenant has the number.
	 */
	@Override
	public boolean syncStudentEdu(String tenantId) {
		// Only the tenant's UNSYNC education staging rows are read.
		List<StudentEduTemp> tempList = studentEduTempMapper.selectList(Wrappers.<StudentEduTemp>lambdaQuery().eq(StudentEduTemp::getTenantId, tenantId).eq(StudentEduTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
		tempList.forEach(eduTemp -> {
			// Each row triggers its own lookup of the student by tenant and number.
			Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getTenantId, tenantId).eq(Student::getStudentNo, eduTemp.getStudentNo()));
			if (student == null) {
				eduTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
				eduTemp.setRemark("[学号]学号信息不匹配；");
			} else {
				// The audit fields, id included, are skipped in the copy, so the save creates a
				// new education record instead of reusing the staging id; the student id is then
				// set from the found student.
				StudentEdu studentEdu = BeanUtil.copyProperties(eduTemp, StudentEdu.class, BASIC_FIELDS);
				studentEdu.setStudentId(student.getId());
				studentEduService.save(studentEdu);
				eduTemp.setSyncStatus(SyncConstant.SYNC_STATUS_ALREADY);
			}
			// The staging row is written back in both cases, recording ALREADY, or FAIL with its
			// remark.
			studentEduTempMapper.updateById(eduTemp);
		});
		//清除学生缓存
		RedisCacheUtils.clearAll(CacheConstant.STUDENT_ALL_CACHE, "000000");
		return Boolean.TRUE;
	}

	/**
	 * Same as syncStudentEdu, for the family staging table and the students' family members.
	 */
	@Override
	public boolean syncStudentFamily(String tenantId) {
		// Reads the tenant's UNSYNC family staging rows; the loop handles each row as
		// syncStudentEdu does.
		List<StudentFamilyTemp> tempList = studentFamilyTempMapper.selectList(Wrappers.<StudentFamilyTemp>lambdaQuery().eq(StudentFamilyTemp::getTenantId, tenantId).eq(StudentFamilyTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
		tempList.forEach(familyTemp -> {
			Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getTenantId, tenantId).eq(Student::getStudentNo, familyTemp.getStudentNo()));
			if (student == null) {
				familyTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
				familyTemp.setRemark("[学号]学号信息不匹配；");
			} else {
				// The same audit fields are skipped, so each save creates a new family record
				// linked to the found student.
				StudentFamily studentFamily = BeanUtil.copyProperties(familyTemp, StudentFamily.class, BASIC_FIELDS);
				studentFamily.setStudentId(student.getId());
				studentFamilyService.save(studentFamily);
				familyTemp.setSyncStatus(SyncConstant.SYNC_STATUS_ALREADY);
			}
			// Written back whether matched or not, so each read row leaves UNSYNC.
			studentFamilyTempMapper.updateById(familyTemp);
		});
		//清除学生缓存
		RedisCacheUtils.clearAll(CacheConstant.STUDENT_ALL_CACHE, "000000");
		return Boolean.TRUE;
	}
}
