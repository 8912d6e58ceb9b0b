/*
 * Validates each row of a student-change Excel import and fills in the IDs and before/after
 * attributes the save step needs. The constructor loads every lookup once through afterInit:
 * student numbers, the class tree, change reasons, change types, school year and term
 * dictionaries, and existing change records. verifyHandler then checks each row against these
 * in-memory copies and writes errors back through setErrorMessage. saveDataBase passes the rows it
 * is given to the change service. Rows that match an existing record by student, type and date get
 * that record's id.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChange;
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
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;

/**
 * 学生异动导入读取类
 */
public class StudentChangeReadListenerV1 extends ExcelTemplateReadListenerV1<StudentChangeTemplateV1> {


	private IStudentChangeService changeService;
	private CommonExcelService excelService;
	private IStudentChangeReasonService reasonService;
	private IStudentChangeTypeService changeTypeService;
	/**
	 * Maps a student number to a student id for the user's tenant. verifyHandler uses it both to
	 * check that a student exists and to build the duplicate-record key.
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<>();
	private List<StudentChangeReasonVO> reasonVoList = new ArrayList<>();
	/**
	 * Rows of the class tree query. Each row is read by the keys DEPT_NAME/DEPT_ID,
	 * MAJOR_NAME/MAJOR_ID, GRADE and CLASS_NAME/CLASS_ID.
	 */
	private List<Map<String,Object>> deptResults = new ArrayList<>();
	private Map<String,StudentChangeType> changeTypeDataMap = new HashMap<>();
	private Map<String,String> schoolYearMap = new HashMap<>();
	private Map<String,String> schoolTermMap = new HashMap<>();
	/**
	 * Maps a studentId_changeType_date key to the id of an existing change record. A hit turns an
	 * imported row into an update of that record.
	 */
	private Map<String, Long> studentChangeDataMap = new HashMap<>();


	/**
	 * The services must be assigned before afterInit runs, because afterInit queries every one of
	 * them.
	 */
	public StudentChangeReadListenerV1(IStudentChangeService studentChangeService, IStudentChangeReasonService reasonService,
									   CommonExcelService excelService , IStudentChangeTypeService changeTypeService,
									   BladeUser user) {
		super(user);
		this.changeService = studentChangeService;
		this.reasonService = reasonService;
		this.excelService = excelService ;
		this.changeTypeService = changeTypeService;
		// Called here rather than from the superclass so the field initializers above have already
		// run; otherwise they would overwrite the loaded lookups with empty collections.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The prefix includes the user id, so imports by different users use separate Redis keys.
		return "stuwork:studentChange" + user.getUserId();
	}

	@Override
	public void afterInit() {
		// Student lookups are scoped to the tenant of the importing user.
		this.allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
		try {
			// If this query fails, the error is rethrown and the import is aborted, because every
			// new college, major, grade or class name in the file is looked up in deptResults.
			this.deptResults = excelService.exportDataForMap("class_tree_oracle", new HashMap<>());
		}catch (Exception e){
			throw new RuntimeException(e);
		}
		// An empty VO is passed as the filter, and the full reason list is kept. verifyHandler
		// filters it per row by change type.
		this.reasonVoList = reasonService.selectStudentChangeReasonList(new StudentChangeReasonVO());
		List<StudentChangeType> changeTypeList = changeTypeService.list();
		if (changeTypeList.size()>0){
			// Keyed by type name, so if two types share a name, the later one in the list wins.
			changeTypeList.forEach(vo -> changeTypeDataMap.put(vo.getChangeTypeName(),vo));
		}
		// verifyHandler only checks whether a row's school year or term is a key of these maps.
		this.schoolYearMap = DictCache.getValueKeyMap("school_year");
		this.schoolTermMap = DictCache.getValueKeyMap("school_term");
		// Every existing change record is loaded. Records missing a student id, change type or
		// change date are left out of the key map.
		List<StudentChange> studentChangeList = changeService.list();
		if(CollectionUtil.isNotEmpty(studentChangeList)) {
			studentChangeList.forEach(vo -> {
				if(vo.getStudentId() != null && StrUtil.isNotBlank(vo.getChangeType()) &&  vo.getChangeDate() != null){
					// The key is studentId_changeType_yyyy-MM-dd, for example "1001_T_" followed
					// by the formatted date. verifyHandler must build the key in exactly this form
					// to find existing records.
					studentChangeDataMap.put(vo.getStudentId() +"_" +vo.getChangeType()+ "_" +DateUtil.format(vo.getChangeDate(), "yyyy-MM-dd"), vo.getId());
				}
			});
		}
	}

	/**
	 * Nothing is cleaned up or flushed when the import ends.
	 */
	@Override
	public void importEnd() {
	}


	/**
	 * Returns the change service's result for the list it is given, along with the importing user.
	 */
	@Override
	public boolean saveDataBase(List<StudentChangeTemplateV1> successList, BladeUser user) {
		return changeService.importStudentChangeV1(successList, user);
	}

	/**
	 * 数据合法性校验，数据校验不通过时设置错误提示message,写回Excel
	 */
	@Override
	public boolean verifyHandler(StudentChangeTemplateV1 entity) {
		// Checks do not return early. Each failure appends a message and clears the flag, so one
		// row can report several errors at once. An example is a blank name together with an
		// unknown change type.
		boolean isSuccess = true;
		// This empty default keeps the isUpdate* checks below from failing when the type name is
		// unknown; its null flags never equal "1".
		StudentChangeType studentChangeTypeVO = new StudentChangeTypeVO();
		//1.必输项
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
		}else {
			// Slashes are normalized first, so both "/" and "-" separators are accepted.
			String changeDateStr = entity.getChangeDateStr().replaceAll("/", "-");
			// A date-only value in yyyy-MM-dd form is at most 10 characters, so anything of 12 or
			// more is parsed as carrying a time.
			if(entity.getChangeDateStr().length()<12) {
				try {
					DateUtil.parse(changeDateStr, "yyyy-MM-dd");
				} catch (Exception e) {
					setErrorMessage(entity, "[异动日期]" + entity.getChangeDateStr() + "格式不正确;");
					isSuccess = false;
				}
			}else {
				try {
					DateUtil.parse(changeDateStr, "yyyy-MM-dd HH:mm:ss");
				}catch (Exception e){
					setErrorMessage(entity, "[异动日期]"+entity.getChangeDateStr()+"格式不正确;");
					isSuccess = false;
				}
			}
		}



		//2.学号查校，获取原属性
		if (allStudentNoAndId.get(entity.getStudentNo())!=null) {
			// 原属性在此处设置
			Long studentId = allStudentNoAndId.get(entity.getStudentNo());
			// The full student record is read from the cache by id to get its current department,
			// major, class, grade and status.
			Student student = BaseCache.getBaseStudentById(studentId);
			if(StrUtil.isBlank(student.getStudentNo())){
				setErrorMessage(entity, "[学号]"+entity.getStudentNo()+"不存在;");
				isSuccess = false;
			}else if("01".equals(student.getStatus()) && "复学".equals(entity.getChangeTypeName())){
				setErrorMessage(entity, "在校生[学号]"+entity.getStudentNo()+",不可复学!");
				isSuccess = false;
			}else{
				// The student's current attributes become the old values.
				entity.setOldDeptId(student.getDeptId());
				entity.setOldMajorId(student.getMajorId());
				entity.setOldClassId(student.getClassId());
				if(Func.isNotEmpty(student.getGrade())){
					entity.setOldGrade(student.getGrade().toString());
				}
				// 异动后 暂时用原属性，后面根据异动类型再进行修改
				entity.setNewDeptId(student.getDeptId());
				entity.setNewMajorId(student.getMajorId());
				entity.setNewClassId(student.getClassId());
				entity.setStudentId(studentId);
				entity.setOldIsAbsentee(student.getIsAbsentee());
				entity.setOldStatus(student.getStatus());
				entity.setOldIsInSchool(student.getIsInSchool());
			}

		}else {
			// A student number that is blank or not found in the tenant map ends up here.
			setErrorMessage(entity, "[学号]" + entity.getStudentNo()
				+ "该租户下不存在该学生信息,请检查该学生信息!");
			isSuccess = false;
		}
		// Blank school year and term are allowed; a non-blank value must be one of the dictionary
		// values.
		if(StrUtil.isNotBlank(entity.getSchoolYear()) && !schoolYearMap.containsKey(entity.getSchoolYear())){
			setErrorMessage(entity, "[学年]" + entity.getSchoolYear()  +"格式不正确;");
			isSuccess = false;
		}
		if(StrUtil.isNotBlank(entity.getSchoolTerm()) &&!schoolTermMap.containsKey(entity.getSchoolTerm())){
			setErrorMessage(entity, "[学期]" + entity.getSchoolTerm()  +"格式不正确;");
			isSuccess = false;
		}
		//异动类型是否存在校验,获取changeType和状态
		if (changeTypeDataMap.containsKey(entity.getChangeTypeName())) {
			// The after-change state comes from the type definition, not from the file. Its code
			// is stored on the row for the reason and duplicate checks.
			studentChangeTypeVO = changeTypeDataMap.get(entity.getChangeTypeName());
			//异动后状态取异动类型的设置
			entity.setNewIsInSchool(studentChangeTypeVO.getIsInschool());
			entity.setNewStatus(studentChangeTypeVO.getStatus());
			entity.setNewIsAbsentee(studentChangeTypeVO.getIsAbsentee());
			entity.setChangeType(studentChangeTypeVO.getChangeType());
		} else {
			setErrorMessage(entity, "[异动类型]" + entity.getChangeTypeName()  +"未设置;");
			isSuccess = false;
		}
		//异动原因存在校验
		if (isSuccess) {
			// dictKey holds comma-separated change type codes; a reason applies only if the row's
			// code is among them.
			Map<String, Long> reasonAndIdMap = reasonVoList.stream().filter(obj -> obj.getDictKey() != null &&
					Arrays.asList(obj.getDictKey().split(",")).contains(entity.getChangeType())).collect(Collectors.toMap(StudentChangeReason::getReasonName, StudentChangeReason::getId, (first, second) -> first));
			// The reason is checked only when every earlier check passed, because it depends on
			// the change type code set above. Among reasons with the same name for a code, the
			// first one in reasonVoList wins.
			if (reasonAndIdMap.containsKey(entity.getReasonName())) {
				entity.setReasonId(reasonAndIdMap.get(entity.getReasonName()));
			} else {
				setErrorMessage(entity, "[异动原因]" + entity.getReasonName() + ":" +"[异动类型]"+ entity.getChangeTypeName() +"不存在");
				isSuccess = false;
			}
		}

		//异动后 数据校验
		//学院
		if("1".equals(studentChangeTypeVO.getIsUpdateDept()) && StrUtil.isBlank(entity.getNewDeptName())) {
			// This check applies only to a known change type that marks the department as
			// editable. If a department name is given, it is looked up whether or not the field is
			// editable.
			setErrorMessage(entity, "[异动类型]"+entity.getChangeTypeName()+"异动后学院为可编辑字段,不可为空;");
			isSuccess = false;
		}else if (StrUtil.isNotEmpty(entity.getNewDeptName())) {
			List<Map<String, Object>> deptList = deptResults.stream().filter(
				obj -> Func.isNotEmpty(obj.get("DEPT_NAME"))
							   && (obj.get("DEPT_NAME").toString()).equals(entity.getNewDeptName())
			).collect(Collectors.toList());
			if (deptList.size() > 0) {
				// Several tree rows can share a department name. The id is taken from the first
				// one that matches.
				entity.setNewDeptId(Long.valueOf(deptList.get(0).get("DEPT_ID").toString()));
			} else {
				setErrorMessage(entity, "[异动后学院]" + entity.getNewDeptName() + "不存在");
				isSuccess = false;
			}
		}
		//专业
		if("1".equals(studentChangeTypeVO.getIsUpdateMajor()) && StrUtil.isBlank(entity.getNewMajorName())) {
			setErrorMessage(entity, "[异动类型]"+entity.getChangeTypeName()+"异动后专业为可编辑字段,不可为空;");
			isSuccess = false;
		}else if (StrUtil.isNotEmpty(entity.getNewMajorName())) {
			List<Map<String, Object>> majorList = deptResults.stream().filter(
				obj -> Func.isNotEmpty(obj.get("MAJOR_NAME"))
							   && (obj.get("MAJOR_NAME").toString()).equals(entity.getNewMajorName())
			).collect(Collectors.toList());
			if (majorList.size() > 0) {
				// Same first-match rule as for the department, using the major columns.
				entity.setNewMajorId(Long.valueOf(majorList.get(0).get("MAJOR_ID").toString()));
			} else {
				setErrorMessage(entity, "[异动后专业]" + entity.getNewMajorName() + "不存在");
				isSuccess = false;
			}
		}
		//年级
		if("1".equals(studentChangeTypeVO.getIsUpdateGrade()) && StrUtil.isBlank(entity.getNewGrade())) {
			setErrorMessage(entity, "[异动类型]"+entity.getChangeTypeName()+"异动后年级为可编辑字段,不可为空;");
			isSuccess = false;
		}else if (StrUtil.isNotEmpty(entity.getNewGrade())) {
			// Grades match by containment, not equality. For example, a cell "2021级" matches a
			// tree GRADE of "2021" and is then rewritten below as "2021".
			List<Map<String, Object>> gradeList = deptResults.stream().filter(
				obj -> Func.isNotEmpty(obj.get("GRADE"))
							   && Func.isNotEmpty(entity.getNewGrade())
							   && entity.getNewGrade().contains((obj.get("GRADE").toString()))
			).collect(Collectors.toList());
			if (gradeList.size() > 0) {
				// The row's grade is replaced by the tree's grade value, so the stored grade is
				// the normalized form.
				entity.setNewGrade(gradeList.get(0).get("GRADE").toString());
			} else {
				setErrorMessage(entity, "[异动后年级]" + entity.getNewGrade() + "不存在");
				isSuccess = false;
			}
		}
		//班级
		if("1".equals(studentChangeTypeVO.getIsUpdateClass()) && StrUtil.isBlank(entity.getNewClassName())) {
			setErrorMessage(entity, "[异动类型]"+entity.getChangeTypeName()+"异动后班级为可编辑字段,不可为空;");
			isSuccess = false;
		}else if (StrUtil.isNotEmpty(entity.getNewClassName())) {
			List<Map<String, Object>> classList = deptResults.stream().filter(
				obj -> Func.isNotEmpty(obj.get("CLASS_NAME"))
							   && (obj.get("CLASS_NAME").toString()).equals(entity.getNewClassName())
			).collect(Collectors.toList());
			if (classList.size() > 0) {
				// Same first-match rule, using the class columns.
				entity.setNewClassId(Long.valueOf(classList.get(0).get("CLASS_ID").toString()));
			} else {
				setErrorMessage(entity, "[异动后班级]" + entity.getNewClassName() + "不存在");
				isSuccess = false;
			}
		}
		//根据学生id、异动类型、异动日期校验该纪录是否已经存在，存在则获取changeId
		if(isSuccess) {
			// This runs only for a fully valid row, so the student number and date are known to be
			// present and parseable here.
			String changeDateStr = entity.getChangeDateStr().replaceAll("/", "-");
			// The date is reformatted to yyyy-MM-dd so it matches the key built in afterInit.
			Long id = studentChangeDataMap.get(allStudentNoAndId.get(entity.getStudentNo()) + "_" + entity.getChangeType() + "_" + DateUtil.format(DateUtil.parse(changeDateStr, "yyyy-MM-dd"), "yyyy-MM-dd"));
			// With no match the id stays unset, and the row is treated as a new change record.
			if (id != null) {
				entity.setId(id);
			}
		}
		// True only if no check called setErrorMessage on this row.
		return isSuccess;
	}

}
