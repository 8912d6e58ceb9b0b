/*
 * Validates the rows of a student import sheet and saves the rows that pass through the simple
 * student service. The caller supplies major and class lists in a map, and the constructor takes
 * them before running afterInit. afterInit calls getMapData, which builds every lookup map from
 * the dictionaries, the department list and those lists, and packs most of them into mapData for
 * importExcel. verifyHandler checks required fields, dictionary values, the
 * college-major-grade-class chain, formats and repeats within the sheet. It records every failure
 * on the row instead of stopping at the first one.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.excel.template.SimpleStudentTemplate;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.service.ISimpleStudentService;
import com.drarara.basedata.util.ConvertIdCardxUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;

public class SimpleStudentTemplateReadListener extends ExcelTemplateReadListenerV1<SimpleStudentTemplate> {

	private ISimpleStudentService simpleStudentService;

	/**
	 * 专业List
	 */
	private List<Major> majorsList;

	/**
	 * 班级List
	 */
	private List<com.drarara.basedata.entity.Class> classList;

	/**
	 * 性别
	 */
	private Map<String, String> sexMap;
	/**
	 * 证件类型
	 */
	private Map<String, String> certificateTypeMap;

	/**
	 * 民族
	 */
	private Map<String, String> nationMap;

	/**
	 * 学制
	 */
	private Map<String, String> systemMap;

	/**
	 * 培养层次
	 */
	private Map<String, String> trainingLevelMap;

	/**
	 * 学院
	 */
	private Map<String, Long> deptMap;

	/**
	 * 专业名称
	 */
	private Map<String, Long> majorNameMap;

	/**
	 * 班级名称
	 */
	private Map<String, Long> classNameMap;

	/**
	 * 专业
	 */
	private Map<String, Long> majorMap;

	/**
	 * 班级
	 */
	private Map<String, Long> classMap;

	/**
	 * Lookup maps handed to importExcel together with the rows; getMapData fills them once.
	 */
	private Map<String, Object> mapData;

	/**
	 * 证件号逻辑标识
	 */
	private Set<String> idNoSetByExcel = new HashSet<>();
	/**
	 * 学号逻辑标识
	 */
	private Set<String> studentNoSetByExcel = new HashSet<>();


	@SuppressWarnings("unchecked")
	public SimpleStudentTemplateReadListener(BladeUser user, ISimpleStudentService simpleStudentService, Map<String, Object> map) {
		super(user);
		this.simpleStudentService = simpleStudentService;
		this.majorsList = (List<Major>) map.get("majorsList");
		this.classList = (List<com.drarara.basedata.entity.Class>) map.get("classList");
		// Runs last because getMapData reads majorsList and classList; if it ran earlier they
		// would still be null, and no majors or classes would be indexed.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "basedata:simpleStudent:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		mapData = getMapData();
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<SimpleStudentTemplate> successList, BladeUser user) {
		return simpleStudentService.importExcel(successList, user, mapData);
	}


	/**
	 * Returns false if any check failed. Each failed check appends its own message, so one row can
	 * report several problems at once.
	 */
	@Override
	public boolean verifyHandler(SimpleStudentTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess =  false;
		}

		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess =  false;
		}

		if (StrUtil.isBlank(entity.getSex())) {
			setErrorMessage(entity, "[性别]不能为空;");
			isSuccess =  false;
		}

		if (StrUtil.isBlank(entity.getDeptName())) {
			setErrorMessage(entity, "[学院]不能为空;");
			isSuccess =  false;
		}

		if (StrUtil.isBlank(entity.getMajorName())) {
			setErrorMessage(entity, "[专业]不能为空;");
			isSuccess =  false;
		}

		if (StrUtil.isBlank(entity.getGrade())) {
			setErrorMessage(entity, "[年级]不能为空;");
			isSuccess =  false;
		}

		if (StrUtil.isBlank(entity.getClassName())) {
			setErrorMessage(entity, "[班级]不能为空;");
			isSuccess =  false;
		}

		if (StrUtil.isBlank(entity.getIdCard())) {
			setErrorMessage(entity, "[身份证号]不能为空;");
			isSuccess =  false;
		}


		if (StrUtil.isBlank(entity.getExpectedGraduationDate())) {
			setErrorMessage(entity, "[预计毕业日期]不能为空;");
			isSuccess =  false;
		}


		if (StrUtil.isNotBlank(entity.getDeptName()) && !deptMap.containsKey(entity.getDeptName())) {
			setErrorMessage(entity, "[学院]该学院不存在;");
			isSuccess =  false;
		}

		if (StrUtil.isNotBlank(entity.getMajorName()) && !majorNameMap.containsKey(entity.getMajorName())) {
			setErrorMessage(entity, "[专业]该专业不存在;");
			isSuccess =  false;
		}
		// The key joins college and major with an underscore, as built in getMapData. For example,
		// college Science and major Physics give Science_Physics, so a major that exists only
		// under another college is rejected.
		if (StrUtil.isNotBlank(entity.getMajorName()) && !majorMap.containsKey(entity.getDeptName() + "_" + entity.getMajorName())) {
			setErrorMessage(entity, "[专业]该专业和学院不匹配;");
			isSuccess =  false;
		}
		if (StrUtil.isNotBlank(entity.getClassName()) && !classNameMap.containsKey(entity.getClassName())) {
			setErrorMessage(entity, "[班级]该班级不存在;");
			isSuccess =  false;
		}
		// Checked only when all four parts are present. For example, Science_Physics_2021_Class1
		// must exist in classMap, so a class name that exists under another major or grade fails
		// here.
		if (StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getMajorName()) && StrUtil.isNotBlank(entity.getGrade()) && StrUtil.isNotBlank(entity.getClassName())){
			String yxzynjbj = entity.getDeptName() + "_" + entity.getMajorName()+ "_" + entity.getGrade()+ "_" + entity.getClassName();
			if (!classMap.containsKey(yxzynjbj)) {
				setErrorMessage(entity, "[班级]该班级和学院-专业-年级-班级不匹配;");
				isSuccess =  false;
			}
		}



		if (StrUtil.isNotBlank(entity.getPersonalTel()) && !Validator.isMobile(entity.getPersonalTel())) {
			setErrorMessage(entity, "[个人电话]验证不通过;");
			isSuccess =  false;
		}

		// There is no blank guard here, so a blank sex is looked up too and adds a second message
		// unless the dictionary holds that key.
		if (!sexMap.containsKey(entity.getSex())) {
			setErrorMessage(entity, "[性别]验证不通过;");
			isSuccess =  false;
		}

		if (StrUtil.isNotBlank(entity.getNation()) && !nationMap.containsKey(entity.getNation())) {
			setErrorMessage(entity, "[民族]验证不通过;");
			isSuccess =  false;
		}

		if (StrUtil.isNotBlank(entity.getIdType()) && !certificateTypeMap.containsKey(entity.getIdType())) {
			setErrorMessage(entity, "[证件类型]验证不通过;");
			isSuccess =  false;
		}

		// The number format is checked only when the certificate type equals
		// CommonConstants.CERTIFICATE_TYPE_SFZH_NAME; other types keep the number as typed.
		if (CommonConstants.CERTIFICATE_TYPE_SFZH_NAME.equals(entity.getIdType()) && StrUtil.isNotBlank(entity.getIdCard())) {
			if (!IdcardUtil.isValidCard(entity.getIdCard())) {
				setErrorMessage(entity, "[身份证号]验证不通过;");
				isSuccess =  false;
			} else {
				// The converted number replaces the sheet value before idNo is read below, so the
				// repeat check compares converted numbers.
				entity.setIdCard(ConvertIdCardxUtil.upperCaseX(entity.getIdCard()));
			}
		}

		if (!ValidAndConvertUtils.validDateString(entity.getExpectedGraduationDate())) {
			setErrorMessage(entity, "[预毕业日期]验证不通过;");
			isSuccess =  false;
		}

		if (StrUtil.isNotBlank(entity.getEnrollmentDate()) && !ValidAndConvertUtils.validDateString(entity.getEnrollmentDate())) {
			setErrorMessage(entity, "[入学时间]验证不通过;");
			isSuccess =  false;
		}

		if (StrUtil.isNotBlank(entity.getEducationalSystem()) && !systemMap.containsKey(entity.getEducationalSystem())) {
			setErrorMessage(entity, "[学制]验证不通过;");
			isSuccess =  false;
		}

		if (StrUtil.isNotBlank(entity.getTrainingLevel()) && !trainingLevelMap.containsKey(entity.getTrainingLevel())) {
			setErrorMessage(entity, "[培养层次]验证不通过;");
			isSuccess =  false;
		}

		String idNo = entity.getIdCard();
		String studentNo = entity.getStudentNo();
		if (StrUtil.isNotBlank(idNo)) {
			// Both sets live as long as the listener, so repeats are found across rows; a value is
			// added even when its row fails, so only its later copies are flagged.
			if (idNoSetByExcel.contains(idNo)) {
				setErrorMessage(entity, "[证件号]在表格中已存在;");
				isSuccess = false;
			}
			idNoSetByExcel.add(idNo);
		}
		if (StrUtil.isNotBlank(studentNo)) {
			if (studentNoSetByExcel.contains(studentNo)) {
				setErrorMessage(entity, "[学号]在表格中已存在;");
				isSuccess = false;
			}
			studentNoSetByExcel.add(studentNo);
		}

		return isSuccess;
	}

	/**
	 * Besides returning the map for importExcel, this assigns every lookup field that
	 * verifyHandler reads.
	 */
	public Map<String, Object> getMapData() {

		Map<String, Object> map = new HashMap<>();

		/** 民族 数据字典*/
		nationMap = DictCache.getValueKeyMap("nation");
		map.put("nationMap", nationMap);

		/** 证件类型 数据字典*/
		certificateTypeMap = DictCache.getValueKeyMap("certificate_type");
		map.put("certificateTypeMap", certificateTypeMap);

		/** 性别 数据字典*/
		sexMap = DictCache.getValueKeyMap("sex");
		map.put("sexMap", sexMap);

		/** 培养层次 数据字典*/
		trainingLevelMap = DictCache.getValueKeyMap("training_level");
		map.put("trainingLevelMap", trainingLevelMap);

		/** 学制 数据字典*/
		systemMap = DictCache.getValueKeyMap("system");
		map.put("systemMap", systemMap);

		/** 学院 */
		deptMap = new HashMap<>();
		Map<Long, String> deptIdMaps = new HashMap<>();
		// Department names are keys, so when two departments share a name only the later id is
		// kept.
		List<Dept> deptList = SysCache.getDeptList("1");
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> {
				deptMap.put(dept.getDeptName(), dept.getId());
				deptIdMaps.put(dept.getId(), dept.getDeptName());
			});
			deptList.clear();
		}
		map.put("deptMap", deptMap);

		/** 专业 */
		majorMap = new HashMap<>();
		majorNameMap = new HashMap<>();
		Map<Long, String> majorIdMap = new HashMap<>();
		if (majorsList != null && majorsList.size() > 0) {
			majorsList.forEach(major -> {
				// The key uses the department name found through the major's deptId; a major whose
				// deptId is absent from the department list is keyed under null followed by an
				// underscore and its name.
				majorMap.put(deptIdMaps.get(major.getDeptId()) + "_" + major.getMajorName(), major.getId());
				majorIdMap.put(major.getId(), major.getMajorName());
				// Name-only map used just for the existence check; when a major name repeats, the
				// last id wins.
				majorNameMap.put(major.getMajorName(), major.getId());
			});
			// majorsList is the same list object taken from the caller's map, so clearing it also
			// empties that list for the caller; the same holds for classList below.
			majorsList.clear();
		}
		map.put("majorMap", majorMap);

		/** 班级 */
		classMap = new HashMap<>();
		classNameMap = new HashMap<>();
		if (classList != null && classList.size() > 0) {
			classList.forEach(aClass -> {
				// Joined the same way as majorMap, with grade and class name added; a class whose
				// department or major id is not found gets null in that part.
				classMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + majorIdMap.get(aClass.getMajorId()) + "_" + aClass.getGrade()+"_"+ aClass.getClassName(), aClass.getId());
				classNameMap.put(aClass.getClassName(), aClass.getId());
			});
			classList.clear();
		}
		map.put("classMap", classMap);

		return map;
	}
}
