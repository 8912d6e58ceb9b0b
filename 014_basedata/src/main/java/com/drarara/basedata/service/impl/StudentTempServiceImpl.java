/*
 * Imports a tenant's unsynced staged student rows into the student table. A sync method first
 * fills the instance fields with lookup data: dictionary value-to-key maps, department, major and
 * class maps keyed by joined names, and the student numbers already stored. It then runs each
 * staged row through a validator that reads those same fields. A row that fails is marked failed
 * with its collected messages. A row that passes becomes a StudentDTO, with dictionary labels
 * turned into keys and the ID card and phone encrypted, and is queued for insert or update
 * depending on whether its student number already exists. Queues are flushed in batches of 500
 * through the two batch methods, which then mark the matching staged rows as synced.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentTemp;
import com.drarara.basedata.mapper.StudentTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.IStudentTempService;
import com.drarara.basedata.vo.StudentVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.jwt.AesUtil;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds per-run lookup state in instance fields, which both sync methods reassign at the start of
 * each run; the sync methods are synchronized on this bean so that two runs do not overwrite each
 * other's maps while validating and converting.
 */
@Service
public class StudentTempServiceImpl extends ServiceImpl<StudentTempMapper, StudentTemp> implements IStudentTempService {

	@Autowired
	private IStudentService studentService;

	@Autowired
	private IAreasService areasService;

	@Autowired
	private IUserClient userClient;

	@Autowired
	private IMajorService majorService;

	@Autowired
	private IClassService classService;

	@Autowired
	private DeptExcelService deptExcelService;

	/**
	 * Key used with AesUtil to encrypt the ID card and phone before they are stored; the
	 * ciphertext is saved behind an "encry_" prefix.
	 */
	@Value("${aes.field.key}")
	private String aesFieldKey;

	/**
	 * Student numbers already in the student table for the tenant being synced; a passing staged
	 * row whose number is here goes to the update batch, any other passing row goes to the insert
	 * batch.
	 */
	private Set<String> studentNoSet;
	/**
	 * Student numbers seen so far in the current run, including those of rows that failed; a later
	 * row with the same number fails as a duplicate. Each sync method replaces it with a new set
	 * before validating.
	 */
	private Set<String> studentNoRepeatSet;
	/**
	 * Candidate numbers seen so far in the current run; only syncStudent resets it and only check
	 * reads it.
	 */
	private Set<String> candidateNoRepeatset;
	/**
	 * The String-to-String maps below come from DictCache.getValueKeyMap or BaseCache and
	 * translate the display values held in staged rows into the stored keys; check tests
	 * membership and the conversion step reads the key.
	 */
	private Map<String, String> nationalityMap;
	private Map<String, String> nationMap;
	private Map<String, String> politicsCodeMap;
	private Map<String, String> certificateTypeMap;
	private Map<String, String> provinceMap;
	private Map<String, String> provinceCityMap;
	private Map<String, String> sexMap;
	/**
	 * Department name to id; deptIdMaps below is the reverse and exists so that major and class
	 * keys can be rebuilt from names.
	 */
	private Map<String, Long> deptMaps;
	private Map<Long, String> deptIdMaps;
	private Map<String, Long> deptCodeMaps;
	/**
	 * Major id keyed by "departmentName_majorName", for example "Science_Physics", the same format
	 * the staged row's department and major names are joined into.
	 */
	private Map<String, Long> majorMap;
	private Map<String, Long> majorNameMap;
	/**
	 * Class id keyed by "department_major_grade_class", for example "Science_Physics_2021_A".
	 */
	private Map<String, Long> classMap;
	private Map<String, String> educationMap;
	private Map<String, String> degreeMap;
	private Map<String, String> studentTypeMap;
	private Map<String, String> studentStatusMap;
	private Map<String, String> trainingLevelMap;
	private Map<String, String> systemMap;
	private Map<String, String> isAbsenteeMap;
	private Map<String, String> isDoubleDegreeMap;
	private Map<String, String> householdTypeMap;
	/**
	 * Campus display value to campus id, loaded per run from areasService for the admin user built
	 * in syncStudent.
	 */
	private Map<String, Long> campusMap;
	private Map<String, String> candidateTypeMap;
	private Map<String, String> enrollQuarterMap;
	private Map<String, String> entrancewayTypeMap;
	private Map<String, String> subjectCategoryMap;

	@Override
	@Transactional
	public synchronized boolean syncStudent(String tenantId) {
		// Both repeat sets must be fresh before check runs, or numbers from an earlier run would
		// count as duplicates.
		studentNoRepeatSet = new HashSet<>();
		candidateNoRepeatset = new HashSet<>();
		// The user fetched here supplies only the user id and department id; a failed call or
		// empty data aborts the run before anything is written.
		R<UserInfo> r = userClient.userInfo("000000", "admin");
		if (!r.isSuccess() || r.getData() == null) {
			throw new ApiException("未获取到用户信息");
		}
		UserInfo userInfo = r.getData();
		// The tenant on this user is tenantId, not the fetched user's own tenant; the batch
		// methods read it back to match staged rows.
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(userInfo.getUser().getId());
		admin.setDeptId(userInfo.getUser().getDeptId());
		// Staged rows carry human-readable values; each map here is keyed by that value so check
		// can test it and the conversion step can fetch the stored key.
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
		// Both the absentee flag and the double-degree flag use the same yes_no dictionary, loaded
		// into two separate fields.
		isAbsenteeMap = DictCache.getValueKeyMap("yes_no");
		isDoubleDegreeMap = DictCache.getValueKeyMap("yes_no");
		householdTypeMap = DictCache.getValueKeyMap("household_type");
		campusMap = areasService.getCampusMap(admin);
		deptMaps = new HashMap<>();
		List<Dept> deptList = deptExcelService.getDeptListByTenantId(tenantId);
		deptIdMaps = new HashMap<>();
		// A null or empty department list leaves both maps empty, so every row that names a
		// department then fails the department check.
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> {
				// If two departments share a name, the later one in the list wins in deptMaps.
				deptMaps.put(dept.getDeptName(), dept.getId());
				deptIdMaps.put(dept.getId(), dept.getDeptName());
			});
			deptList.clear();
		}
		majorMap = new HashMap<>();
		majorNameMap = new HashMap<>();
		List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
		// Local id-to-name map for majors, needed only to write class keys in the same name-based
		// format as the staged rows.
		Map<Long, String> majorIdMap = new HashMap<>();
		if (majorList != null && majorList.size() > 0) {
			majorList.forEach(major -> {
				// The department part of the key comes from deptIdMaps; a major whose department
				// id is not in that map gets "null" as its department part.
				majorMap.put(deptIdMaps.get(major.getDeptId()) + "_" + major.getMajorName(), major.getId());
				// The staged minor is a plain major name, so it is looked up by name alone.
				majorNameMap.put(major.getMajorName(), major.getId());
				majorIdMap.put(major.getId(), major.getMajorName());
			});
			majorList.clear();
		}
		classMap = new HashMap<>();
		List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, tenantId));
		if (classList != null && classList.size() > 0) {
			classList.forEach(aClass -> {
				// Example: department "Science", major "Physics", grade 2021, class "A" gives the
				// key "Science_Physics_2021_A", matching what check and the conversion build from
				// a staged row.
				classMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + majorIdMap.get(aClass.getMajorId()) + "_" + aClass.getGrade() + "_" + aClass.getClassName(), aClass.getId());
			});
			classList.clear();
		}
		candidateTypeMap = DictCache.getValueKeyMap("candidate_type");
		enrollQuarterMap = DictCache.getValueKeyMap("enroll_quarter");
		entrancewayTypeMap = DictCache.getValueKeyMap("entranceway_type");
		subjectCategoryMap = DictCache.getValueKeyMap("subject_category");
		studentNoSet = new HashSet<>();
		// Existing numbers are read for tenantId, the tenant being synced.
		List<StudentVO> studentList = studentService.getNoList(tenantId);
		if (studentList != null && studentList.size() > 0) {
			studentList.forEach(student -> studentNoSet.add(student.getStudentNo()));
			studentList.clear();
		}

		// Only rows still in SYNC_STATUS_UNSYNC for this tenant are read, so rows already marked
		// failed or synced are not picked up again.
		List<StudentTemp> tempList = this.list(Wrappers.<StudentTemp>lambdaQuery()
				.eq(StudentTemp::getTenantId, tenantId)
				.eq(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
		List<StudentDTO> needAddList = new ArrayList<>();
		List<StudentDTO> needUpdateList = new ArrayList<>();
		if (tempList != null && tempList.size() > 0) {
			// Inside this lambda, return moves on to the next staged row; it does not end the run.
			tempList.forEach(studentTemp -> {
				// 校验
				if (!check(studentTemp)) {
					return;
				}

				// 转换
				StudentDTO student = new StudentDTO();
				student.setStudentNo(studentTemp.getStudentNo());
				student.setStudentName(studentTemp.getStudentName());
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
					// The plain ID card is never placed on the DTO; only the "encry_" prefix plus
					// the AES ciphertext made with aesFieldKey is.
					student.setIdCard("encry_" + AesUtil.aesEncrypt(studentTemp.getIdCard(), aesFieldKey));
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
				if (StrUtil.isNotBlank(studentTemp.getDeptName())) {
					student.setDeptId(deptMaps.get(studentTemp.getDeptName()));
				}
				if (StrUtil.isNotBlank(studentTemp.getMajorName())) {
					String deptName = studentTemp.getDeptName();
					// The key must match majorMap's "department_major" format, so the department
					// name is prefixed here as in check.
					student.setMajorId(majorMap.get(deptName + "_" + studentTemp.getMajorName()));
				}
				if (StrUtil.isNotBlank(studentTemp.getMinorName())) {
					student.setMinorId(majorNameMap.get(studentTemp.getMinorName()));
				}
				if (StrUtil.isNotBlank(studentTemp.getGrade() + "")) {
					student.setGrade(studentTemp.getGrade());
				}
				if (StrUtil.isNotBlank(studentTemp.getClassName())) {
					String deptName = studentTemp.getDeptName();
					// The key mirrors classMap's "department_major_grade_class" format.
					String yxZyNjBj = deptName + "_" + studentTemp.getMajorName() + "_" + studentTemp.getGrade() + "_" + studentTemp.getClassName();
					student.setClassId(classMap.get(yxZyNjBj));
				}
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
				if (StrUtil.isNotBlank(studentTemp.getCampus())) {
					// campusMap holds Long ids; string concatenation turns the id into the String
					// the DTO field takes.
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
					student.setTrainingLevel(trainingLevelMap.get(studentTemp.getTrainingLevel()));
				}
				if (Func.notNull(studentTemp.getEnrollmentDate())) {
					student.setEnrollmentDate(studentTemp.getEnrollmentDate());
				}
				// The expected graduation date is copied only for student numbers not yet in the
				// student table, so DTOs in the update batch never carry it.
				if (!studentNoSet.contains(studentTemp.getStudentNo())) {
					if (Func.notNull(studentTemp.getExpectedGraduationDate())) {
						student.setExpectedGraduationDate(studentTemp.getExpectedGraduationDate());
					}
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
					// The phone is stored the same way as the ID card: "encry_" followed by the
					// AES ciphertext.
					student.setPhone("encry_" + AesUtil.aesEncrypt(studentTemp.getPhone(), aesFieldKey));
				}
				if (StrUtil.isNotBlank(studentTemp.getHouseholdType())) {
					student.setHouseholdType(householdTypeMap.get(studentTemp.getHouseholdType()));
				}
				if (StrUtil.isNotBlank(studentTemp.getHouseholdPlace())) {
					// Household place, birthplace and native place use the province-city map,
					// while origin place below uses the province-only map; check validates each
					// against the same map used here.
					student.setHouseholdPlace(provinceCityMap.get(studentTemp.getHouseholdPlace()));
				}
				if (StrUtil.isNotBlank(studentTemp.getBirthPlace())) {
					student.setBirthPlace(provinceCityMap.get(studentTemp.getBirthPlace()));
				}
				if (StrUtil.isNotBlank(studentTemp.getOriginPlace())) {
					student.setOriginPlace(provinceMap.get(studentTemp.getOriginPlace()));
				}
				if (StrUtil.isNotBlank(studentTemp.getNativePlace())) {
					student.setNativePlace(provinceCityMap.get(studentTemp.getNativePlace()));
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
				// Candidate number, previous school, the scores and the notice number are copied
				// without a blank test, so null values pass straight through.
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

				// 特殊属性-》入学年月
				if (Func.notNull(studentTemp.getEnrollmentDate())) {
					String dataStr = DateUtil.format(studentTemp.getEnrollmentDate(), "yyyy-MM-dd");
					student.setEnrollmentYear(dataStr.substring(0, 4));
					student.setEnrollmentMonth(student.getEnrollmentYear() + "-" + dataStr.substring(5, 7));
				}

				// 分组
				if (!studentNoSet.contains(studentTemp.getStudentNo())) {
					needAddList.add(student);
					// The batch is written and cleared once it reaches 500 entries. The batch
					// method has collected the student numbers before it returns, so clearing the
					// list afterwards is harmless.
					if (needAddList.size() >= 500) {
						this.dealSaveBatch(needAddList, admin);
						needAddList.clear();
					}
				} else {
					needUpdateList.add(student);
					if (needUpdateList.size() >= 500) {
						this.dealUpdateBatch(needUpdateList, admin);
						needUpdateList.clear();
					}
				}
			});
			// Rows left over after the last full batch of 500 are flushed here.
			if (needAddList.size() > 0) {
				this.dealSaveBatch(needAddList, admin);
				needAddList.clear();
			}
			if (needUpdateList.size() > 0) {
				this.dealUpdateBatch(needUpdateList, admin);
				needUpdateList.clear();
			}
		}
		// Reaching this point means no exception was thrown; failed rows do not change the return
		// value.
		return Boolean.TRUE;
	}


	/**
	 * Validates one staged row against the lookup fields filled by syncStudent and returns false
	 * if any rule fails. It does not stop at the first failure: every failing rule appends its
	 * message, so the stored remark lists all problems with the row. It must run only after a sync
	 * method has set the repeat sets and maps, since it reads them without null checks.
	 */
	public boolean check(StudentTemp studentTemp) {
		boolean result = true;
		String errorMsg = "";
		// 1.学号、姓名、性别、院系、专业、年级不能为空。2.学号不可重复。
		if (StrUtil.isBlank(studentTemp.getStudentNo())) {
			errorMsg += "学号不能为空；";
			result = false;
		}
		// The test runs even for a blank number, so two rows both lacking a number both get the
		// empty-number message, and the second also gets the duplicate message.
		if (studentNoRepeatSet.contains(studentTemp.getStudentNo())) {
			errorMsg += "学号重复；";
			result = false;
		}
		// The number is recorded whether or not the row passes, so a later row with the same
		// number fails as a duplicate even when the first row failed.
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
		// Existence is checked only when a department is given, so a blank department gets only
		// the empty-field message.
		if (StrUtil.isNotBlank(studentTemp.getDeptName()) && !deptMaps.containsKey(studentTemp.getDeptName())) {
			errorMsg += "院系不正确；";
			result = false;
		}
		if (StrUtil.isBlank(studentTemp.getMajorName())) {
			errorMsg += "专业不能为空；";
			result = false;
		}
		// The department name is part of the key, so a major that exists only under another
		// department still fails.
		if (StrUtil.isNotBlank(studentTemp.getMajorName())) {
			String deptName = studentTemp.getDeptName();
			String deptNameMajor = deptName + "_" + studentTemp.getMajorName();
			if (!majorMap.containsKey(deptNameMajor)) {
				errorMsg += "专业不正确；";
				result = false;
			}
		}
		if (studentTemp.getGrade() == null || StrUtil.isBlank(studentTemp.getGrade() + "")) {
			errorMsg += "年级不能为空；";
			result = false;
		}
		// The class is optional; it is matched against classMap only when a class name is given
		// together with department, major and grade.
		if (StrUtil.isNotBlank(studentTemp.getDeptName()) && StrUtil.isNotBlank(studentTemp.getMajorName()) && StrUtil.isNotBlank(studentTemp.getGrade() + "") && StrUtil.isNotBlank(studentTemp.getClassName())) {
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
		// The ID number is checked with IdcardUtil only when the ID type is the resident identity
		// card label; other ID types accept any number.
		if ("居民身份证".equals(studentTemp.getIdType()) && StrUtil.isNotBlank(studentTemp.getIdCard()) && !IdcardUtil.isValidCard(studentTemp.getIdCard())) {
			errorMsg += "身份证号不正确；";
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
		if (StrUtil.isNotBlank(studentTemp.getBirthPlace()) && !provinceCityMap.containsKey(studentTemp.getBirthPlace())) {
			errorMsg += "出生地不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getOriginPlace()) && !provinceMap.containsKey(studentTemp.getOriginPlace())) {
			errorMsg += "生源地不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getHouseholdPlace()) && !provinceCityMap.containsKey(studentTemp.getHouseholdPlace())) {
			errorMsg += "户口所在地不正确；";
			result = false;
		}
		// Hutool's Validator.isMobile checks the phone's format; an empty phone is not checked.
		if (StrUtil.isNotBlank(studentTemp.getPhone()) && !Validator.isMobile(studentTemp.getPhone())) {
			errorMsg += "手机号不正确；";
			result = false;
		}
		// Only non-blank candidate numbers are tracked, so any number of rows may leave the
		// candidate number empty.
		if (StrUtil.isNotBlank(studentTemp.getCandidateNo())) {
			if (candidateNoRepeatset.contains(studentTemp.getCandidateNo())) {
				errorMsg += "高考考生号重复；";
				result = false;
			}
			// Like the student number, the candidate number is recorded even when the row fails.
			candidateNoRepeatset.add(studentTemp.getCandidateNo());
		}
		if (StrUtil.isNotBlank(studentTemp.getCandidateType()) && !candidateTypeMap.containsKey(studentTemp.getCandidateType())) {
			errorMsg += "考生类别不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getEnrollQuarter()) && !enrollQuarterMap.containsKey(studentTemp.getEnrollQuarter())) {
			errorMsg += "招生季度不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getEntrancewayType()) && !entrancewayTypeMap.containsKey(studentTemp.getEntrancewayType())) {
			errorMsg += "入学方式不正确；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getSubjectCategory()) && !subjectCategoryMap.containsKey(studentTemp.getSubjectCategory())) {
			errorMsg += "科类不正确；";
			result = false;
		}

		// The failure mark is written to this staged row only, by its id. The in-memory row is
		// updated to match.
		if (!result) {
			// The in-memory row is marked failed before the database update. Because the batch
			// methods only update rows still in SYNC_STATUS_UNSYNC, this failed row keeps its
			// status even if another row with the same student number is synced later in the run.
			studentTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			studentTemp.setRemark(errorMsg);
			this.update(Wrappers.<StudentTemp>lambdaUpdate()
					.eq(StudentTemp::getTenantId, studentTemp.getTenantId())
					.eq(StudentTemp::getId, studentTemp.getId())
					.set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
					.set(StudentTemp::getRemark, errorMsg)
			);
		}
		return result;
	}

	/**
	 * Reduced sync: the same load, validate, convert and batch flow as syncStudent, but it loads
	 * only the sex, training level, student status and yes_no dictionaries plus the department,
	 * major and class maps, and it validates with checkSimple.
	 */
	@Override
	public synchronized boolean syncStudentSimple(String tenantId) {
		// Only the student-number repeat set is reset, because checkSimple does not track
		// candidate numbers.
		studentNoRepeatSet = new HashSet<>();
		R<UserInfo> r = userClient.userInfo("000000", "admin");
		if (!r.isSuccess() || r.getData() == null) {
			throw new ApiException("未获取到用户信息");
		}
		UserInfo userInfo = r.getData();
		BladeUser admin = new BladeUser();
		admin.setTenantId(tenantId);
		admin.setUserId(userInfo.getUser().getId());
		admin.setDeptId(userInfo.getUser().getDeptId());
		// Only the maps read by checkSimple and the conversion below are reloaded; the other map
		// fields keep whatever a previous run left in them.
		sexMap = DictCache.getValueKeyMap("sex");
		trainingLevelMap = DictCache.getValueKeyMap("training_level");
		studentStatusMap = DictCache.getValueKeyMap("student_state");
		isAbsenteeMap = DictCache.getValueKeyMap("yes_no");
		deptMaps = new HashMap<>();
		List<Dept> deptList = deptExcelService.getDeptListByTenantId(tenantId);
		deptIdMaps = new HashMap<>();
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> {
				deptMaps.put(dept.getDeptName(), dept.getId());
				deptIdMaps.put(dept.getId(), dept.getDeptName());
			});
			deptList.clear();
		}
		// majorNameMap is not rebuilt because this path neither validates nor converts a minor.
		majorMap = new HashMap<>();
		List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
		Map<Long, String> majorIdMap = new HashMap<>();
		if (majorList != null && majorList.size() > 0) {
			majorList.forEach(major -> {
				majorMap.put(deptIdMaps.get(major.getDeptId()) + "_" + major.getMajorName(), major.getId());
				majorIdMap.put(major.getId(), major.getMajorName());
			});
			majorList.clear();
		}
		classMap = new HashMap<>();
		List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, tenantId));
		if (classList != null && classList.size() > 0) {
			classList.forEach(aClass -> {
				classMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + majorIdMap.get(aClass.getMajorId()) + "_" + aClass.getGrade() + "_" + aClass.getClassName(), aClass.getId());
			});
			classList.clear();
		}
		studentNoSet = new HashSet<>();
		// Existing numbers come from tenantId here too, through a query on the student table.
		List<Student> studentList = studentService.list(Wrappers.<Student>lambdaQuery().eq(Student::getTenantId, tenantId));
		if (studentList != null && studentList.size() > 0) {
			studentList.forEach(student -> studentNoSet.add(student.getStudentNo()));
			studentList.clear();
		}

		List<StudentTemp> tempList = this.list(Wrappers.<StudentTemp>lambdaQuery()
			.eq(StudentTemp::getTenantId, tenantId)
			.eq(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
		List<StudentDTO> needAddList = new ArrayList<>();
		List<StudentDTO> needUpdateList = new ArrayList<>();
		if (tempList != null && tempList.size() > 0) {
			tempList.forEach(studentTemp -> {
				// 校验
				if (!checkSimple(studentTemp)) {
					return;
				}

				// 转换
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
				if (StrUtil.isNotBlank(studentTemp.getDeptName())) {
					student.setDeptId(deptMaps.get(studentTemp.getDeptName()));
				}
				if (StrUtil.isNotBlank(studentTemp.getMajorName())) {
					String deptName = studentTemp.getDeptName();
					student.setMajorId(majorMap.get(deptName + "_" + studentTemp.getMajorName()));
				}
				if (StrUtil.isNotBlank(studentTemp.getGrade() + "")) {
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
				// Unlike syncStudent, the expected graduation date is copied for both new and
				// existing students.
				if (studentTemp.getExpectedGraduationDate() != null) {
					student.setExpectedGraduationDate(studentTemp.getExpectedGraduationDate());
				}
				if (StrUtil.isNotBlank(studentTemp.getIdCard())) {
					student.setIdCard("encry_" + AesUtil.aesEncrypt(studentTemp.getIdCard(), aesFieldKey));
				}
				// The diploma number is copied only on this path.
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

				// 分组
				if (!studentNoSet.contains(studentTemp.getStudentNo())) {
					needAddList.add(student);
					if (needAddList.size() >= 500) {
						this.dealSaveBatch(needAddList, admin);
						needAddList.clear();
					}
				} else {
					needUpdateList.add(student);
					if (needUpdateList.size() >= 500) {
						this.dealUpdateBatch(needUpdateList, admin);
						needUpdateList.clear();
					}
				}
			});
			if (needAddList.size() > 0) {
				this.dealSaveBatch(needAddList, admin);
				needAddList.clear();
			}
			if (needUpdateList.size() > 0) {
				this.dealUpdateBatch(needUpdateList, admin);
				needUpdateList.clear();
			}
		}
		return Boolean.TRUE;
	}

	/**
	 * Saves one batch of new students, then marks their staged rows SYNC_STATUS_ALREADY and clears
	 * their remark. Unsynced staged rows are matched by student number within currentUser's tenant.
	 * An empty or null list writes nothing.
	 */
	@Override
	@Transactional
	public boolean dealSaveBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		if (studentDTOList != null && studentDTOList.size() > 0) {
			studentService.saveStudentList(studentDTOList, currentUser);
			// Staged rows are matched by student number together with UNSYNC status, so a row with
			// the same number that check already marked failed stays failed. The students are
			// saved first; if the save throws, the staged rows are not marked.
			List<String> needAddNos = studentDTOList.stream().map(s -> s.getStudentNo()).collect(Collectors.toList());
			this.update(Wrappers.<StudentTemp>lambdaUpdate()
				.eq(StudentTemp::getTenantId, currentUser.getTenantId())
				.eq(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
				.in(StudentTemp::getStudentNo, needAddNos)
				.set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
				.set(StudentTemp::getRemark, null)
			);
		}
		return Boolean.TRUE;
	}

	/**
	 * Counterpart of dealSaveBatch for students that already exist: it updates them through
	 * updateStudentList, then marks the matching unsynced staged rows in the current user's tenant
	 * as SYNC_STATUS_ALREADY and clears their remark. An empty or null list writes nothing.
	 */
	@Override
	@Transactional
	public boolean dealUpdateBatch(List<StudentDTO> studentDTOList, BladeUser currentUser) {
		if (studentDTOList != null && studentDTOList.size() > 0) {
			studentService.updateStudentList(studentDTOList, currentUser);
			List<String> needUpdateNos = studentDTOList.stream().map(s -> s.getStudentNo()).collect(Collectors.toList());
			this.update(Wrappers.<StudentTemp>lambdaUpdate()
				.eq(StudentTemp::getTenantId, currentUser.getTenantId())
				.eq(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
				.in(StudentTemp::getStudentNo, needUpdateNos)
				.set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY)
				.set(StudentTemp::getRemark, null)
			);
		}
		return Boolean.TRUE;
	}

	/**
	 * Subset of check for syncStudentSimple. It enforces the same required fields, student-number
	 * uniqueness, department, major and class matching, and the sex and training level
	 * dictionaries, and it stores failures on the staged row in the same way. It relies on the
	 * fields set by syncStudentSimple.
	 */
	private boolean checkSimple(StudentTemp studentTemp) {
		boolean result = true;
		String errorMsg = "";
		// 1.学号、姓名、性别、院系、专业、年级不能为空。2.学号不可重复。
		if (StrUtil.isBlank(studentTemp.getStudentNo())) {
			errorMsg += "学号不能为空；";
			result = false;
		}
		// As in check, the number is tested and then recorded even for blank or failing rows, so a
		// second row with the same number is rejected in this run.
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
		if (StrUtil.isNotBlank(studentTemp.getDeptName()) && !deptMaps.containsKey(studentTemp.getDeptName())) {
			errorMsg += "院系不正确；";
			result = false;
		}
		if (StrUtil.isBlank(studentTemp.getMajorName())) {
			errorMsg += "专业不能为空；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getMajorName())) {
			String deptName = studentTemp.getDeptName();
			String deptNameMajor = deptName + "_" + studentTemp.getMajorName();
			if (!majorMap.containsKey(deptNameMajor)) {
				errorMsg += "专业不正确；";
				result = false;
			}
		}
		// A null grade fails here; the string test after it covers the non-null case.
		if (studentTemp.getGrade() == null || StrUtil.isBlank(studentTemp.getGrade() + "")) {
			errorMsg += "年级不能为空；";
			result = false;
		}
		if (StrUtil.isNotBlank(studentTemp.getDeptName()) && StrUtil.isNotBlank(studentTemp.getMajorName()) && StrUtil.isNotBlank(studentTemp.getGrade() + "") && StrUtil.isNotBlank(studentTemp.getClassName())) {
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

		// The failure is written to the staged row matched by tenant and id, the same way check
		// writes it.
		if (!result) {
			studentTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			studentTemp.setRemark(errorMsg);
			this.update(Wrappers.<StudentTemp>lambdaUpdate()
				.eq(StudentTemp::getTenantId, studentTemp.getTenantId())
				.eq(StudentTemp::getId, studentTemp.getId())
				.set(StudentTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
				.set(StudentTemp::getRemark, errorMsg)
			);
		}
		return result;
	}
}
