/*
 * Checks each row of a student-change Excel import, fills the row with IDs and before/after
 * values, and passes the accepted rows to the change service for saving. The constructor stores
 * the services and then calls afterInit, which loads lookup tables once into the listener's
 * fields. verifyHandler reads only those fields and the student cache, so a row costs no extra
 * database query. The class overrides hooks of its base listener: a key prefix, initialisation,
 * per-row checks, saving and an end step.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChangeReason;
import com.drarara.basedata.entity.StudentChangeType;
import com.drarara.basedata.excel.template.StudentChangeTemplateV1;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IStudentChangeReasonService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentChangeTypeService;
import com.drarara.basedata.vo.StudentChangeReasonVO;
import com.drarara.basedata.vo.StudentChangeTypeVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

/**
 * 异动excel读取监听器
 *
 */
public class StudentChangeReadListenerV1 extends ExcelTemplateReadListenerV1<StudentChangeTemplateV1> {
	private IStudentChangeService changeService;
	private CommonExcelService excelService;
	private IStudentChangeReasonService reasonService;
	private IStudentChangeTypeService changeTypeService;
	//学生学号id
	private Map<String, Long> allStudentNoAndId = new HashMap<>();
	/**
	 * Maps a change-type name to its type code, taken from the business dictionary.
	 */
	private Map<String, String> changeTypeMap = new HashMap<>();
	private List<StudentChangeReasonVO> reasonVo = new ArrayList<>();
	/**
	 * Rows of the class tree, each with DEPT_, MAJOR_ and CLASS_ name/ID keys and a GRADE value,
	 * used to resolve the new placement named in a row.
	 */
	private List<Map<String, Object>> deptResults = new ArrayList<>();
	private Map<String, String> studentStatus = new HashMap<>();
	/**
	 * Maps a change-type name to its configured entity, which holds the target status flags and
	 * which fields the type may change.
	 */
	private Map<String, StudentChangeType> changeTypeDataMap = new HashMap<>();
	private Map<String, String> schoolYearMap = new HashMap<>();
	private Map<String, String> schoolTermMap = new HashMap<>();

	/**
	 * afterInit must run last, because it calls the services assigned just above.
	 */
	public StudentChangeReadListenerV1(IStudentChangeService studentChangeService, IStudentChangeReasonService reasonService, CommonExcelService excelService, IStudentChangeTypeService changeTypeService, BladeUser user) {
		super(user);
		this.changeService = studentChangeService;
		this.reasonService = reasonService;
		this.excelService = excelService;
		this.changeTypeService = changeTypeService;
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The user ID is appended straight after the text with no separator, so each importing
		// user gets a separate key space.
		return "stuwork:studentChange"+user.getUserId();
	}

	@Override
	public void afterInit() {
		// The student map is scoped to the current user's tenant, so a student number from another
		// tenant fails the check in verifyHandler.
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
		changeTypeMap = DictBizCache.getValueKeyMap("retain_change_type");
		try {
			// If this query fails, the error is rethrown and the import is aborted, because every
			// dept, major, grade and class lookup below depends on deptResults.
			deptResults = excelService.exportDataForMap("class_tree_oracle",new HashMap<>());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// An empty VO is passed as the filter, and the whole list is kept to be filtered per row
		// by type code.
		reasonVo= reasonService.selectStudentChangeReasonList(new StudentChangeReasonVO());
		List<StudentChangeType> changeTypeList = changeTypeService.list();
		// If two types share a name, the later one in the list replaces the earlier in the map.
		if(changeTypeList.size()>0){
			changeTypeList.forEach(vo -> {
				changeTypeDataMap.put(vo.getChangeTypeName(),vo);
			});
		}
		studentStatus= DictCache.getValueKeyMap("student_state");
		schoolYearMap= DictCache.getValueKeyMap("school_year");
		schoolTermMap= DictCache.getValueKeyMap("school_term");
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<StudentChangeTemplateV1> successList, BladeUser user) {
		// The service's boolean result is returned as the outcome of the save step.
		return changeService.importStudentChangeV1(successList, user);
	}

	@Override
	public boolean verifyHandler(StudentChangeTemplateV1 entity) {
		//标记验证是否通过,true=通过,false=不通过
		boolean isSuccess = true;
		// Starts as an empty VO, so the getIsUpdate* checks below still have an object to call
		// when the row's type is not configured.
		StudentChangeType changeTypeInfo = new StudentChangeTypeVO();
		// Every check runs even after one fails, so all error messages for a row build up through
		// setErrorMessage in one pass.
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getChangeTypeName())) {
			setErrorMessage(entity, "[异动类型]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getReasonName())) {
			setErrorMessage(entity, "[异动原因]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getChangeDateStr())) {
			setErrorMessage(entity, "[异动日期]不能为空;");
			isSuccess = false;
		}
		if (allStudentNoAndId.get(entity.getStudentNo()) != null) {
			Long studentId = allStudentNoAndId.get(entity.getStudentNo());
			Student student = BaseCache.getBaseStudentById(studentId);
			if (StrUtil.isBlank(student.getStudentNo())) {
				setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "不存在;");
				isSuccess = false;
			} else if (student.getStatus().equals("01") && "12".equals(changeTypeMap.get(entity.getChangeTypeName()))) {
				setErrorMessage(entity, "在校生[学号]" + entity.getStudentNo()+",不可复学!");
				isSuccess = false;
			} else {
				// 设置基础信息
				entity.setOldDeptId(student.getDeptId());
				entity.setOldMajorId(student.getMajorId());
				entity.setOldClassId(student.getClassId());
				entity.setOldGrade(student.getGrade().toString());
				entity.setNewDeptId(student.getDeptId());
				entity.setNewMajorId(student.getMajorId());
				entity.setNewClassId(student.getClassId());
				entity.setStudentId(studentId);
				entity.setOldIsAbsentee(student.getIsAbsentee());
				entity.setOldStatus(student.getStatus());
				entity.setOldIsInSchool(student.getIsInSchool());
			}
		} else {
			setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "该租户下不存在该学生信息,请检查该学生信息!");
			isSuccess = false;
		}
		//判断学年格式
		if (StrUtil.isNotBlank(entity.getSchoolYear())&&!schoolYearMap.containsKey(entity.getSchoolYear())) {
			setErrorMessage(entity, "[学年]" +entity.getSchoolYear()+"格式不正确;");
			isSuccess = false;
		}
		//判断学期格式
		if (StrUtil.isNotBlank(entity.getSchoolTerm())&&!schoolTermMap.containsKey(entity.getSchoolTerm())) {
			setErrorMessage(entity, "[学期]" +entity.getSchoolTerm()+"格式不正确;");
			isSuccess = false;
		}
		//类型判断
		if (changeTypeMap.containsKey(entity.getChangeTypeName())) {
			// The reason list is filtered anew for each row, because it depends on this row's type
			// code.
			entity.setChangeType(changeTypeMap.get(entity.getChangeTypeName()));
			// Keeps only reasons whose comma-separated dictKey list contains this type's code.
			// A reason name repeated within one type keeps its first reason.
			Map<String, Long> reasonAndIdMap = reasonVo.stream().filter(obj -> obj.getDictKey() != null && Arrays.asList(obj.getDictKey().split(",")).contains(changeTypeMap.get(entity.getChangeTypeName()))).collect(Collectors.toMap(StudentChangeReason::getReasonName, StudentChangeReason::getId, (first, second) -> first));
			// For example, with type code "12", a reason whose dictKey is "11,12" counts and one
			// with "13" does not, so the reason name must be found among the counting reasons.
			if (reasonAndIdMap.containsKey(entity.getReasonName())) {
				entity.setReasonId(reasonAndIdMap.get(entity.getReasonName()));
			} else {
				setErrorMessage(entity, "[异动原因]"+entity.getReasonName()+":[异动类型]" +entity.getChangeTypeName()+"不存在");
				isSuccess = false;
			}
		} else {
			setErrorMessage(entity, "[异动类别]"+entity.getChangeTypeName()+"不存在");
			isSuccess = false;
		}
		//开始判断异动类型
		if (!changeTypeDataMap.containsKey(entity.getChangeTypeName())){
			setErrorMessage(entity, "[异动类型]"+entity.getChangeTypeName()+"未设置;");
			isSuccess = false;
		}else {
			changeTypeInfo = changeTypeDataMap.get(entity.getChangeTypeName());
			// The new in-school, status and absentee values always come from the configured type,
			// not from the sheet.
			entity.setNewIsInSchool(changeTypeInfo.getIsInschool());
			entity.setNewStatus(changeTypeInfo.getStatus());
			entity.setNewIsAbsentee(changeTypeInfo.getIsAbsentee());
		}
		// When the type allows the department to change, a new department name is required. A name
		// given for a type that does not allow it is still resolved.
		if ("1".equals(changeTypeInfo.getIsUpdateDept()) && StrUtil.isBlank(entity.getNewDeptName())) {
			setErrorMessage(entity, "[异动类型]" +entity.getChangeTypeName()+"异动后学院为可编辑字段,不可为空;");
			isSuccess = false;
		}else if (StrUtil.isNotBlank(entity.getNewDeptName())) {
			// The first class-tree row whose DEPT_NAME matches exactly supplies the ID, which is
			// parsed from its string form to a Long.
			List<Map<String, Object>> deptList = deptResults.stream().filter(obj -> obj.get("DEPT_NAME").equals(entity.getNewDeptName())).collect(Collectors.toList());
			if(deptList.size()>0){
				entity.setNewDeptId(Long.valueOf(deptList.get(0).get("DEPT_ID").toString()));
			}else {
				setErrorMessage(entity, "[异动后学院]"+entity.getNewDeptName()+"不存在");
				isSuccess = false;
			}
		}
		if ("1".equals(changeTypeInfo.getIsUpdateMajor()) && StrUtil.isBlank(entity.getNewMajorName())) {
			setErrorMessage(entity, "[异动类型]" +entity.getChangeTypeName()+"异动后专业为可编辑字段,不可为空;");
			isSuccess = false;
		}else if (StrUtil.isNotBlank(entity.getNewMajorName())) {
			// Same exact-name match on MAJOR_NAME, taking MAJOR_ID from the first matching row.
			List<Map<String, Object>> majorList = deptResults.stream().filter(obj -> obj.get("MAJOR_NAME").equals(entity.getNewMajorName())).collect(Collectors.toList());
			if(majorList.size()>0){
				entity.setNewMajorId(Long.valueOf(majorList.get(0).get("MAJOR_ID").toString()));
			}else {
				setErrorMessage(entity, "[异动后专业]"+entity.getNewMajorName()+"不存在");
				isSuccess = false;
			}
		}
		if ("1".equals(changeTypeInfo.getIsUpdateGrade()) && StrUtil.isBlank(entity.getNewGrade())) {
			setErrorMessage(entity, "[异动类型]" +entity.getChangeTypeName()+"异动后年级为可编辑字段,不可为空;");
			isSuccess = false;
		}else if (StrUtil.isNotBlank(entity.getNewGrade())) {
			// Matching is by substring: an entry "2021级" contains GRADE "2021", so the row's grade
			// is replaced by the plain "2021" from the first matching tree row.
			List<Map<String, Object>> gradeList = deptResults.stream().filter(obj -> entity.getNewGrade().contains(obj.get("GRADE").toString())).collect(Collectors.toList());
			if(gradeList.size()>0){
				entity.setNewGrade(gradeList.get(0).get("GRADE").toString());
			}else {
				setErrorMessage(entity, "[异动后年级]"+entity.getNewGrade()+"不存在");
				isSuccess = false;
			}
		}
		// The class is only resolved when the type allows a class change and a name is given. In
		// every other case the student's current class set earlier stays.
		if ("1".equals(changeTypeInfo.getIsUpdateClass()) && StrUtil.isNotBlank(entity.getNewClassName())) {
			List<Map<String, Object>> classList = deptResults.stream().filter(obj -> obj.get("CLASS_NAME").equals(entity.getNewClassName())).collect(Collectors.toList());
			if (classList.size() > 0) {
				entity.setNewClassId(Long.valueOf(classList.get(0).get("CLASS_ID").toString()));
			} else {
				setErrorMessage(entity, "[异动后班级]"+entity.getNewClassName()+"不存在");
				isSuccess = false;
			}
		}

		// True only if no check above set an error.
		return isSuccess;
	}

}
