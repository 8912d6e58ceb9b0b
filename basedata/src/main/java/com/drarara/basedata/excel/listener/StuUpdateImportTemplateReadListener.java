/*
 * Validates rows of a student-update spreadsheet and hands the rows that pass to the student
 * service for saving. The constructor takes major, class and campus data from the supplied map,
 * then afterInit builds the lookup maps once: dictionary maps from DictCache, province maps from
 * BaseCache, departments from SysCache, and composite name keys for majors and classes.
 * verifyHandler checks each row against those maps and against sets of student and ID numbers
 * already seen in the sheet, appending one message per failed check. saveDataBase passes the
 * passing rows with the same map bundle to IStudentService.importStuUpdateExcel.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.excel.template.StuUpdateImportTemplate;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.service.IStudentService;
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

public class StuUpdateImportTemplateReadListener extends ExcelTemplateReadListenerV1<StuUpdateImportTemplate> {
	private IStudentService studentService;
	private List<Major> majorsList;
	private List<com.drarara.basedata.entity.Class> classList;
	//政治面貌码值MAP
	private Map<String, String> politicsCodeMap;
	//性别码值MAP
	private Map<String, String> sexMap;
	//专业名称对应ID MAP
	private Map<String, Long> majorNameMap;
	//班级名称对应ID MAP
	private Map<String, Long> classNameMap;
	//民族码值MAP
	private Map<String, String> nationMap;
	//省国标名称及编码MAP
	private Map<String, String> provinceMap;
	//省市国标名称及编码MAP
	private Map<String, String> provinceCityMap;
	//校区map
	private Map<String, Long> campusMap;
	//院系(部门)MAP
	private Map<String, Long> deptMap;
	//专业MAP
	private Map<String, Long> majorMap;
	//班级MAP
	private Map<String, Long> classMap;
	//培养层次码值MAP
	private Map<String, String> trainingLevelMap;
	//学制码值MAP
	private Map<String, String> systemMap;
	//学生类别码值MAP
	private Map<String, String> studentTypeMap;
	//学生状态码值MAP
	private Map<String, String> studentStatusMap;
	//健康状况码值MAP
	private Map<String, String> healthStatusMap;
	//既往病史码值MAP
	private Map<String, String> medicalHistoryMap;
	/**
	 * Hold every non-blank ID number and student number read so far; they persist across rows,
	 * which is what lets verifyHandler flag repeats within one sheet.
	 */
	private Set<String> idNoSetByExcel = new HashSet<>();
	private Set<String> studentNoSetByExcel = new HashSet<>();


	/**
	 * Bundle of lookup maps built in the constructor and reused by saveDataBase, so the service
	 * receives the same data the rows were validated against.
	 */
	private Map<String, Object> mapData;

	public StuUpdateImportTemplateReadListener(BladeUser user, IStudentService studentService, Map<String, Object> map){
		super(user);
		this.studentService = studentService;
		// These three entries must be read before afterInit runs, because getMapData builds the
		// major, class and campus maps from these fields; a missing majorsList or classList entry
		// yields an empty major or class map.
		this.majorsList = (List<Major>) map.get("majorsList");
		this.classList = (List<com.drarara.basedata.entity.Class>) map.get("classList");
		this.campusMap = (Map<String, Long>) map.get("campusMap");
		this.afterInit();
	}

    public String getRedisKeyPrefix() {
		// The prefix is per user; for example, user id 42 gives basedata:studentUpdate:42.
		return "basedata:studentUpdate:"+this.user.getUserId();
	}

	public void afterInit() {
		this.mapData = getMapData();
	}

	public void importEnd() {

	}

	public boolean saveDataBase(List<StuUpdateImportTemplate> successList, BladeUser user) {
		return studentService.importStuUpdateExcel(successList, user, this.mapData);
	}
	@Override
	public boolean verifyHandler(StuUpdateImportTemplate entity) {
		// Every check runs even after an earlier one fails, so a row collects all of its error
		// messages; only the student number is required, and other blank cells skip their checks.
		boolean isSuccess = true;
		//1.验证学号是否为空
		if(StrUtil.isBlank(entity.getStudentNo())){
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		}
		//2.验证学院
		if (StrUtil.isNotBlank(entity.getDeptName())) {
			if (!deptMap.containsKey(entity.getDeptName())) {
				setErrorMessage(entity, "[学院]该学院不存在;");
				isSuccess = false;
			}
		}

		//3.验证专业
		if (StrUtil.isNotBlank(entity.getMajorName())) {
			if (!majorNameMap.containsKey(entity.getMajorName())) {
				setErrorMessage(entity, "[专业]该专业不存在;");
				isSuccess = false;
			}
		}
		//4.验证学院专业是否匹配
		if (StrUtil.isNotBlank(entity.getMajorName())) {
			// The key is deptName_majorName; for example, dept A and major B give A_B. Unlike
			// check 3, this check runs whether or not the department cell is blank, so a major
			// given without its department is still tested against the combined key.
			if (!majorMap.containsKey(entity.getDeptName() + "_" + entity.getMajorName())) {
				setErrorMessage(entity, "[专业]该专业和学院不匹配;");
				isSuccess = false;
			}
		}
		//5.验证班级是否存在
		if (StrUtil.isNotBlank(entity.getClassName())) {
			if (!classNameMap.containsKey(entity.getClassName())) {
				setErrorMessage(entity, "[班级]该班级不存在;");
				isSuccess = false;
			}
		}
		//6.学院专业年级班级是否正确
		if (StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getMajorName()) && StrUtil.isNotBlank(entity.getGrade()) && StrUtil.isNotBlank(entity.getClassName())) {
			// The key follows the order used in getMapData, dept_major_grade_class; for example,
			// A, B, 2021 and 1 give A_B_2021_1. This check needs all four cells, while check 5
			// needs only the class name.
			String yxzynjbj = entity.getDeptName() + "_" + entity.getMajorName() + "_" + entity.getGrade() + "_" + entity.getClassName();
			if (!classMap.containsKey(yxzynjbj)) {
				setErrorMessage(entity, "[班级]该班级和学院专业年级不匹配;");
				isSuccess = false;
			}
		}
		//7.验证个人电话
		if(StrUtil.isNotBlank(entity.getPersonalTel())){
			if (!Validator.isMobile(entity.getPersonalTel())) {
				setErrorMessage(entity, "[个人电话]验证不通过;");
				isSuccess = false;
			}
		}
		//8.验证政治面貌是否有误
		if(StrUtil.isNotBlank(entity.getPoliticsCode())){
			// Each dictionary check compares the cell text with the map keys exactly, so the text
			// must match the entry as stored.
			if (!this.politicsCodeMap.containsKey(entity.getPoliticsCode())) {
				setErrorMessage(entity, "[政治面貌]验证不通过;");
				isSuccess = false;
			}
		}
		//9.验证性别是否有误
		if(StrUtil.isNotBlank(entity.getSex())){
			if (!this.sexMap.containsKey(entity.getSex())) {
				setErrorMessage(entity, "[性别]验证不通过;");
				isSuccess = false;
			}
		}
		//10.验证民族是否有误
		if(StrUtil.isNotBlank(entity.getNation())){
			if (!this.nationMap.containsKey(entity.getNation())) {
				setErrorMessage(entity, "[民族]验证不通过;");
				isSuccess = false;
			}
		}
		//11.验证校区是否有误
		if(StrUtil.isNotBlank(entity.getCampus())){
			if (!this.campusMap.containsKey(entity.getCampus())) {
				setErrorMessage(entity, "[所属校区]验证不通过;");
				isSuccess = false;
			}
		}
		//12.验证培养层次是否有误
		if(StrUtil.isNotBlank(entity.getTrainingLevel())){
			if (!this.trainingLevelMap.containsKey(entity.getTrainingLevel())) {
				setErrorMessage(entity, "[培养层次]验证不通过;");
				isSuccess = false;
			}
		}
		//13.验证学制是否有误
		if(StrUtil.isNotBlank(entity.getEducationalSystem())){
			if (!this.systemMap.containsKey(entity.getEducationalSystem())) {
				setErrorMessage(entity, "[学制]验证不通过;");
				isSuccess = false;
			}
		}
		//14.验证学生类型是否有误
		if(StrUtil.isNotBlank(entity.getStudentType())){
			if (!this.studentTypeMap.containsKey(entity.getStudentType())) {
				setErrorMessage(entity, "[学生类别]验证不通过;");
				isSuccess = false;
			}
		}
		//15.验证学生状态是否有误
		if(StrUtil.isNotBlank(entity.getStatus())){
			if (!this.studentStatusMap.containsKey(entity.getStatus())) {
				setErrorMessage(entity, "[学生状态]验证不通过;");
				isSuccess = false;
			}
		}
		//16.验证家庭地址是否有误
		if(StrUtil.isNotBlank(entity.getFamilyAddress())){
			if (!this.provinceCityMap.containsKey(entity.getFamilyAddress())) {
				setErrorMessage(entity, "[家庭地址]验证不通过;");
				isSuccess = false;
			}
		}

		if(StrUtil.isNotBlank(entity.getIdCard())){
			//18.验证证件号码
			if(!IdcardUtil.isValidCard(entity.getIdCard())){
				setErrorMessage(entity, "[身份证号]验证不通过;");
				isSuccess = false;
			}else{
				// Only a card that passes validation is converted through upperCaseX; the
				// converted value is the one checked for duplicates below.
				entity.setIdCard(ConvertIdCardxUtil.upperCaseX(entity.getIdCard()));
			}
		}

		//19.验证预毕业时间
		if(StrUtil.isNotBlank(entity.getExpectedGraduationDate())){
			if(!ValidAndConvertUtils.validDateString(entity.getExpectedGraduationDate())){
				setErrorMessage(entity, "[预毕业日期]验证不通过;");
				isSuccess = false;
			}
		}

		//20.验证入学时间
		if(StrUtil.isNotBlank(entity.getEnrollmentDate())){
			if(!ValidAndConvertUtils.validDateString(entity.getEnrollmentDate())){
				setErrorMessage(entity, "[入学时间]验证不通过;");
				isSuccess = false;
			}
		}

		//21.验证健康状况
		if(StrUtil.isNotBlank(entity.getHealthStatus())){
			if (!this.healthStatusMap.containsKey(entity.getHealthStatus())) {
				setErrorMessage(entity, "[健康状况]验证不通过;");
				isSuccess = false;
			}
		}

		//22.验证紧急联系电话
		if(StrUtil.isNotBlank(entity.getEmergencyTel())){
			if (!Validator.isMobile(entity.getEmergencyTel())) {
				setErrorMessage(entity, "[紧急联系电话]验证不通过;");
				isSuccess = false;
			}
		}
		String idNo = entity.getIdCard();
		String studentNo = entity.getStudentNo();
		//23.验证证件号是否有重复
		if(StrUtil.isNotBlank(idNo)){
			// The number is added even when it repeats or has failed earlier checks, so the first
			// occurrence passes and each later copy fails; for example, the same ID on the third
			// and seventh sheet rows flags only the seventh.
			if (idNoSetByExcel.contains(idNo)) {
				setErrorMessage(entity, "[证件号]在表格中已存在;");
				isSuccess = false;
			}
			idNoSetByExcel.add(idNo);
		}
		//24.验证学号是否有重复
		if(StrUtil.isNotBlank(studentNo)){
			if (studentNoSetByExcel.contains(studentNo)) {
				setErrorMessage(entity, "[学号]在表格中已存在;");
				isSuccess = false;
			}
			studentNoSetByExcel.add(studentNo);
		}
		return isSuccess;
	}

	/**
	 * Each lookup field is set as it is built and also stored in the returned map, so the fields
	 * used by verifyHandler and the bundle passed to the service are the same objects.
	 */
	public Map<String, Object> getMapData() {
		Map<String, Object> map = new HashMap<>();

		//民族
		this.nationMap = DictCache.getValueKeyMap("nation");
		map.put("nationMap", this.nationMap);
		//政治面貌
		this.politicsCodeMap = DictCache.getValueKeyMap("politics_code");
		map.put("politicsCodeMap", this.politicsCodeMap);

		//省map
		this.provinceMap = BaseCache.getProvinceValKeyMap();
		map.put("provinceMap", this.provinceMap);

		//省市map
		this.provinceCityMap = BaseCache.getProvinceCityValKeyMap();
		map.put("provinceCityMap", this.provinceCityMap);

		//性别
		this.sexMap = DictCache.getValueKeyMap("sex");
		map.put("sexMap", this.sexMap);

		//学生类别
		this.studentTypeMap = DictCache.getValueKeyMap("student_type");
		map.put("studentTypeMap", this.studentTypeMap);

		//学生状态
		this.studentStatusMap = DictCache.getValueKeyMap("student_state");
		map.put("studentStatusMap", this.studentStatusMap);

		//培养层次
		this.trainingLevelMap = DictCache.getValueKeyMap("training_level");
		map.put("trainingLevelMap", this.trainingLevelMap);

		//学制
		this.systemMap = DictCache.getValueKeyMap("system");
		map.put("systemMap", this.systemMap);

		//校区
		map.put("campusMap", this.campusMap);

		//健康状况
		this.healthStatusMap = DictCache.getValueKeyMap("health_condition");
		map.put("healthStatusMap", this.healthStatusMap);

		//学院
		this.deptMap = new HashMap<>();
		Map<Long, String> deptIdMaps = new HashMap<>();

		// Departments fill both a name-to-id map for row checks and an id-to-name map used only to
		// build the major and class keys below; a department name that repeats keeps the last id.
		List<Dept> deptList = SysCache.getDeptList("1");
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> {
				this.deptMap.put(dept.getDeptName(), dept.getId());
				deptIdMaps.put(dept.getId(), dept.getDeptName());
			});

			deptList.clear();
		}

		map.put("deptMap", this.deptMap);

		//专业
		this.majorMap = new HashMap<>();
		this.majorNameMap = new HashMap<>();
		Map<Long, String> majorIdMap = new HashMap<>();

		if (majorsList != null && majorsList.size() > 0) {
			majorsList.forEach(major -> {
				// A major whose department id is not in deptIdMaps gets a key that starts with
				// null, because Java string concatenation renders the missing name as null.
				this.majorMap.put(deptIdMaps.get(major.getDeptId()) + "_" + major.getMajorName(), major.getId());
				majorIdMap.put(major.getId(), major.getMajorName());
				this.majorNameMap.put(major.getMajorName(), major.getId());
			});

			// The source lists are emptied after use, so a second getMapData call would build
			// empty major and class maps; afterInit in the constructor makes the single call.
			majorsList.clear();
		}
		map.put("majorMap", this.majorMap);

		//班级
		this.classMap = new HashMap<>();
		this.classNameMap = new HashMap<>();
		if (classList != null && classList.size() > 0) {
			classList.forEach(aClass -> {
				// The class key uses the same four-part order as check 6; a class name repeated
				// across majors keeps only the last id in classNameMap.
				this.classMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + majorIdMap.get(aClass.getMajorId()) + "_" + aClass.getGrade() + "_" + aClass.getClassName(), aClass.getId());
				this.classNameMap.put(aClass.getClassName(), aClass.getId());
			});

			classList.clear();
		}
		map.put("classMap", this.classMap);

		return map;
	}
}
