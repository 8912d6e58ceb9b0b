/*
 * Checks each row of a student import sheet against dictionaries, college/major/class lookups and
 * existing student numbers and ID card numbers, then hands the accepted rows to the student
 * service for saving. The constructor takes the major and class lists from the supplied map and
 * calls afterInit. afterInit collects the ID card and student numbers of the tenant's cached
 * students and builds every lookup map through getMapData. verifyHandler reads those maps and
 * sets, so it depends on that setup. Rows seen so far are remembered in sets that grow with each
 * verified row. saveDataBase passes the map built in getMapData to importExcel together with the
 * rows.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.template.SimpleStudentTemplate;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.service.ISimpleStudentService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;

/**
 * 学生导入监听类
 *
 */
public class SimpleStudentTemplateReadListener extends ExcelTemplateReadListenerV1<SimpleStudentTemplate> {

	private ISimpleStudentService simpleStudentService;

	private List<Major> majorsList;
	private List<com.drarara.basedata.entity.Class> classList;

	/**
	 * 数据字典
	 */
	private Map<String, String> sexMap;
	private Map<String, String> certificateTypeMap;
	private Map<String, String> nationMap;
	private Map<String, String> systemMap;
	private Map<String, String> trainingLevelMap;

	/**
	 * 系统入库映射关系
	 */
	private Map<String, Long> deptMap;
	private Map<String, Long> majorNameMap;
	private Map<String, Long> classNameMap;
	/**
	 * Keyed "collegeName_majorName", so a major is only accepted together with the college it
	 * belongs to.
	 */
	private Map<String, Long> majorMap;
	/**
	 * Keyed "college_major_grade_class", built from names rather than IDs so it can be compared
	 * with the sheet's text columns.
	 */
	private Map<String, Long> classMap;
	private Map<String, Object> mapData;
	/**
	 * ID card and student numbers of students already stored for the tenant; afterInit fills these
	 * once, and a row matching either is rejected.
	 */
	private Set<String> idNoSetBySql = new HashSet<>();

	private Set<String> studentNoSetBySql = new HashSet<>();
	/**
	 * Values seen in earlier rows of the sheet; verifyHandler adds every non-blank value, even
	 * from a failing row, so a later row repeating it is still reported as a duplicate.
	 */
	private Set<String> idNoSetByExcel = new HashSet<>();
	private Set<String> studentNoSetByExcel = new HashSet<>();

	public SimpleStudentTemplateReadListener(BladeUser user, ISimpleStudentService simpleStudentService, Map<String, Object> map) {
		super(user);
		this.simpleStudentService = simpleStudentService;
		// getMapData clears these same list objects after building the maps, so the lists in the
		// caller's map end up empty.
		this.majorsList = (List) map.get("majorsList");
		this.classList = (List) map.get("classList");
		// Must run after majorsList and classList are assigned, because getMapData reads them to
		// build the major and class lookups.
		afterInit();
	}


	public String getRedisKeyPrefix() {
		return "basedata:simpleStudent:" + user.getUserId();
	}

	public void afterInit() {
		Map<String, StudentCache> studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMapNoToStudent != null && studentMapNoToStudent.size() > 0) {
			// Each cached student contributes both its ID card number and its student number to
			// the database-side duplicate sets.
			studentMapNoToStudent.forEach((k, student) -> {
				idNoSetBySql.add(student.getIdCard());
				studentNoSetBySql.add(student.getStudentNo());
			});
			studentMapNoToStudent.clear();
		}
		// The returned map is kept for saveDataBase, while getMapData also fills the fields
		// verifyHandler checks against.
		this.mapData = getMapData();
	}

	public void importEnd() {

	}

	public boolean saveDataBase(List<SimpleStudentTemplate> successList, BladeUser user) {
		return this.simpleStudentService.importExcel(successList, user, this.mapData);
	}

	@Override
	public boolean verifyHandler(SimpleStudentTemplate entity) {
		// Every check runs and appends its own message, so one row can collect several errors
		// instead of stopping at the first.
		boolean isSuccess = true;
		/**
		 * 非空校验
		 */

		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSex())) {
			setErrorMessage(entity, "[性别]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getDeptName())) {
			setErrorMessage(entity, "[学院]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getMajorName())) {
			setErrorMessage(entity, "[专业]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getGrade())) {
			setErrorMessage(entity, "[年级]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getClassName())) {
			setErrorMessage(entity, "[班级]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIdCard())) {
			setErrorMessage(entity, "[身份证号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getExpectedGraduationDate())) {
			setErrorMessage(entity, "[预计毕业日期]不能为空;");
			isSuccess = false;
		}
		// The existence checks skip blank values, which were already reported above, so a blank
		// field gets only its empty-field message.
		if (StrUtil.isNotBlank(entity.getDeptName()) && !deptMap.containsKey(entity.getDeptName())) {
			setErrorMessage(entity, "[学院]该学院不存在;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(entity.getMajorName()) && !majorNameMap.containsKey(entity.getMajorName())) {
			setErrorMessage(entity, "[专业]该专业不存在;");
			isSuccess = false;
		}
		// A major name known under some college passes the check above but fails here if it is not
		// listed under the row's college; for example college "A" and major "B" need the key
		// "A_B".
		if (StrUtil.isNotBlank(entity.getMajorName()) && !majorMap.containsKey(entity.getDeptName() + "_" + entity.getMajorName())) {
			setErrorMessage(entity, "[专业]该专业和学院不匹配;");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getClassName()) && !classNameMap.containsKey(entity.getClassName())) {
			setErrorMessage(entity, "[班级]该班级不存在;");
			isSuccess = false;
		}
		// Runs only when all four parts are present, e.g. "A_B_2020_1", so a class with the right
		// name under another major or grade is rejected.
		if (StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getMajorName()) && StrUtil.isNotBlank(entity.getGrade()) && StrUtil.isNotBlank(entity.getClassName())) {
			String yxzynjbj = entity.getDeptName() + "_" + entity.getMajorName() + "_" + entity.getGrade() + "_" + entity.getClassName();
			if (!classMap.containsKey(yxzynjbj)) {
				setErrorMessage(entity, "[班级]该班级和学院-专业-年级-班级不匹配;");
				isSuccess = false;
			}
		}
		//手机号验证
		if (StrUtil.isNotBlank(entity.getPersonalTel()) && !Validator.isMobile(entity.getPersonalTel())) {
			setErrorMessage(entity, "[个人电话]验证不通过;");
			isSuccess = false;
		}

		//性别验证
		if (!sexMap.containsKey(entity.getSex())) {
			setErrorMessage(entity, "[性别]验证不通过;");
			isSuccess = false;
		}

		//民族验证
		if (StrUtil.isNotBlank(entity.getNation()) && !nationMap.containsKey(entity.getNation())) {
			setErrorMessage(entity, "[民族]验证不通过;");
			isSuccess = false;
		}

		//证件类型验证
		if (StrUtil.isNotBlank(entity.getIdType()) && !certificateTypeMap.containsKey(entity.getIdType())) {
			setErrorMessage(entity, "[证件类型]验证不通过;");
			isSuccess = false;
		}

		//身份证号验证
		if ("居民身份证".equals(entity.getIdType())
			&& StrUtil.isNotBlank(entity.getIdCard())
			&& !IdcardUtil.isValidCard(entity.getIdCard())) {
			setErrorMessage(entity, "[身份证号]验证不通过;");
			isSuccess = false;
		}

		//预计毕业日期验证

		if (!ValidAndConvertUtils.validDateString(entity.getExpectedGraduationDate())) {
			setErrorMessage(entity, "[预毕业日期]验证不通过;");
			isSuccess = false;
		}
		//入学日期验证
		if (StrUtil.isNotBlank(entity.getEnrollmentDate())
			&& !ValidAndConvertUtils.validDateString(entity.getEnrollmentDate())) {
			setErrorMessage(entity, "[入学时间]验证不通过;");
			isSuccess = false;
		}

		//学制验证
		if (StrUtil.isNotBlank(entity.getEducationalSystem()) && !systemMap.containsKey(entity.getEducationalSystem())) {
			setErrorMessage(entity, "[学制]验证不通过;");
			isSuccess = false;
		}
		//培养层次验证
		if (StrUtil.isNotBlank(entity.getTrainingLevel()) && !trainingLevelMap.containsKey(entity.getTrainingLevel())) {
			setErrorMessage(entity, "[培养层次]验证不通过;");
			isSuccess = false;
		}

		String idNo = entity.getIdCard();
		String studentNo = entity.getStudentNo();
		if (StrUtil.isNotBlank(idNo)) {
			//判断身份证号是否已经存在
			if (idNoSetBySql.contains(idNo)) {
				setErrorMessage(entity, "[证件号]在数据库中已存在;");
				isSuccess = false;
			}
			if (idNoSetByExcel.contains(idNo)) {
				setErrorMessage(entity, "[证件号]在表格中已存在;");
				isSuccess = false;
			}
			// Recorded after the checks, so the first occurrence in the sheet is judged only
			// against the database and each later repeat is flagged.
			idNoSetByExcel.add(idNo);
		}
		if (StrUtil.isNotBlank(studentNo)) {
			if (studentNoSetBySql.contains(studentNo)) {
				setErrorMessage(entity, "[学号]在数据库中已存在;");
				isSuccess = false;
			}
			if (studentNoSetByExcel.contains(studentNo)) {
				setErrorMessage(entity, "[学号]在表格中已存在;");
				isSuccess = false;
			}
			studentNoSetByExcel.add(studentNo);
		}
		return isSuccess;
	}

	/**
	 * 数据字典、原始数据映射关联关系
	 */
	public Map<String, Object> getMapData() {
		Map<String, Object> map = new HashMap<>();

		//填充数据字典内容
		this.nationMap = DictCache.getValueKeyMap("nation");
		map.put("nationMap",this.nationMap);
		this.certificateTypeMap = DictCache.getValueKeyMap("certificate_type");
		map.put("certificateTypeMap",this.certificateTypeMap);
		this.sexMap = DictCache.getValueKeyMap("sex");
		map.put("sexMap",this.sexMap);
		this.trainingLevelMap = DictCache.getValueKeyMap("training_level");
		map.put("trainingLevelMap",this.trainingLevelMap);
		this.systemMap = DictCache.getValueKeyMap("system");
		map.put("systemMap",this.systemMap);

		/**
		 * 部门(学院)名称和部门ID的映射关系
		 */
		deptMap = new HashMap<>();
		// Department ID to name; the major and class composite keys below use it, so departments
		// must be loaded before them.
		Map<Long, String> deptIdMaps = new HashMap<>();
		List<Dept> deptList = SysCache.getDeptList("1");
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> {
				//部门名称和部门ID的关联
				deptMap.put(dept.getDeptName(), dept.getId());
				deptIdMaps.put(dept.getId(), dept.getDeptName());
			});
			deptList.clear();
		}
		map.put("deptMap",deptMap);

		/**
		 * 专业名称和专业ID的映射关系
		 */
		majorMap = new HashMap<>();
		majorNameMap = new HashMap<>();
		Map<Long, String> majorIdMap = new HashMap<>();
		if (majorsList != null && majorsList.size() > 0) {
			majorsList.forEach(major -> {
				//学院_专业
				majorMap.put(deptIdMaps.get(major.getDeptId()) + "_" + major.getMajorName(), major.getId());
				majorIdMap.put(major.getId(), major.getMajorName());
				// Used only for existence checks; when two colleges share a major name the later
				// entry's ID replaces the earlier one.
				majorNameMap.put(major.getMajorName(), major.getId());
			});
			majorsList.clear();
		}
		map.put("majorMap",this.majorMap);
		/**
		 * 班级名称与班级ID的关联关系
		 */
		classMap = new HashMap<>();
		classNameMap = new HashMap<>();

		if (classList != null && classList.size() > 0) {
			classList.forEach(aClass -> {
				//学院_专业_年级_班级
				classMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + majorIdMap.get(aClass.getMajorId()) + "_" + aClass.getGrade() + "_" + aClass.getClassName(), aClass.getId());
				// Class names repeat across majors and grades, so this map only proves the name
				// exists somewhere; the composite key does the real match.
				classNameMap.put(aClass.getClassName(), aClass.getId());
			});
			classList.clear();
		}
		map.put("classMap",this.classMap);
		return map;
	}
}
