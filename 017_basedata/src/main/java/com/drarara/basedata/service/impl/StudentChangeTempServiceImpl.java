/*
 * Applies pending student-change rows from the staging table to student records for one tenant.
 * syncStudentChange first rebuilds lookup maps kept in instance fields: dictionary codes, change
 * reasons, and departments, majors and classes keyed by composite name strings. It then loads
 * unsynced rows, removes duplicates, sorts them and passes each through check, which relies on
 * those maps already being filled. For valid rows the code updates the Student, saves a
 * StudentChange and marks the staging row synced, while check itself marks invalid rows failed
 * with an accumulated message. Because the maps are shared fields, the sync method is synchronized
 * so two runs cannot rebuild them under each other.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.entity.Major;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentChange;
import com.drarara.basedata.entity.StudentChangeReason;
import com.drarara.basedata.entity.StudentChangeTemp;
import com.drarara.basedata.mapper.StudentChangeTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentChangeReasonService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentChangeTempService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StudentChangeTempVO;
import com.drarara.basedata.vo.StudentVO;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StudentChangeTempServiceImpl extends ServiceImpl<StudentChangeTempMapper, StudentChangeTemp> implements IStudentChangeTempService {
	@Autowired
	private IStudentService studentService;
	@Autowired
	private IClassService classService;
	@Autowired
	private IMajorService majorService;
	@Autowired
	private DeptExcelService deptExcelService;
	@Autowired
	private IStudentChangeService studentChangeService;
	@Autowired
	private IStudentChangeReasonService studentChangeReasonService;

	//学生异动编码
	private  Map<String, String> retainChangeCodeMap;
	private Map<String, Long> studentChangeReasonMap;	//学生异动原因编码
	private  Map<String, String> statusMap;			    //学籍状态code
	private  Map<String, String> yes_noMap;			    //是否在册状态code
	/**
	 * Department id to name, used only to turn a major's or class's dept id into the name part of
	 * their lookup keys.
	 */
	private  Map<Long, String> deptIdMaps;

	/**
	 * Department name to id, so staging rows, which carry names, can be turned into ids.
	 */
	private Map<String, Long> deptMaps;
	/**
	 * Keyed by "deptName_majorName", e.g. "Science_Physics".
	 */
	private Map<String, Long> majorMap;
	/**
	 * Keyed by "deptName_majorName_grade_className", e.g. "Science_Physics_2021_1"; the keys built
	 * from staging text in sync and check must use this exact format to match.
	 */
	private Map<String, Long> classMap;

	@Override
	public synchronized boolean syncStudentChange(String tenantId) {
		// Rebuilt on every call so dictionary edits are picked up; staging text is looked up as
		// the key and the mapped value is stored on the change.
		retainChangeCodeMap = DictBizCache.getValueKeyMap("retain_change_type");
		statusMap = DictCache.getValueKeyMap("student_state");
		yes_noMap = DictCache.getValueKeyMap("yes_no");

		// Reason name to id; if two reasons share a name, the later one in the list wins.
		studentChangeReasonMap = new HashMap<>();
		List<StudentChangeReason> changeReasonList = studentChangeReasonService.list();
		if(changeReasonList != null && changeReasonList.size() > 0){
			changeReasonList.forEach(changeReason -> {
				studentChangeReasonMap.put(changeReason.getReasonName(), changeReason.getId());
			});
			changeReasonList.clear();
		}

		deptMaps= new HashMap<>();
		List<Dept> deptList = deptExcelService.getDeptListByTenantId(tenantId);
		// Both department maps are filled in one pass, and this must finish before the major and
		// class loops, whose keys need dept names.
		deptIdMaps= new HashMap<>();
		if(deptList != null && deptList.size() > 0){
			deptList.forEach(dept -> {
				deptMaps.put(dept.getDeptName(), dept.getId());
				deptIdMaps.put(dept.getId(), dept.getDeptName());
			});
			deptList.clear();
		}

		majorMap = new HashMap<>();
		List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
		// Local id-to-name map, needed only to build the major part of class keys below.
		Map<Long, String> majorIdMap= new HashMap<>();
		if(majorList != null && majorList.size() > 0){
			majorList.forEach(major -> {
				// A major whose dept id is not in deptIdMaps gets a key starting with "null_",
				// which staging text will not normally match.
				majorMap.put(deptIdMaps.get(major.getDeptId()) + "_" + major.getMajorName(), major.getId());
				majorIdMap.put(major.getId(), major.getMajorName());
			});
			majorList.clear();
		}

		classMap = new HashMap<>();
		List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, tenantId));
		if(classList != null && classList.size() > 0){
			classList.forEach(aClass -> {
				classMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + majorIdMap.get(aClass.getMajorId()) + "_"+ aClass.getGrade()+ "_" + aClass.getClassName(), aClass.getId());
			});
			classList.clear();
		}

		// Only this tenant's rows still in UNSYNC state are processed; synced and failed rows are
		// left alone.
		List<StudentChangeTemp> tempList = super.list(Wrappers.<StudentChangeTemp>lambdaQuery().eq(StudentChangeTemp::getTenantId, tenantId).eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
		if(tempList != null && tempList.size() > 0){
			// distinct relies on StudentChangeTemp equality, so fully identical rows are applied
			// once.
			tempList = tempList.stream().distinct().collect(Collectors.toList());
			// Rows are applied in ascending change-time string order, so later changes overwrite
			// earlier ones on the student. Rows without a change time come first.
			tempList.sort(Comparator.comparing(StudentChangeTemp::getChangeTime, Comparator.nullsFirst(Comparator.naturalOrder())));
			tempList.forEach(changeTemp ->{
				// Rows failing check are already marked failed inside check and are skipped here.
				if(check(changeTemp)){
					Student stu = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, changeTemp.getStudentNo()));
					StudentChange student = new StudentChange();
					student.setStudentId(stu.getId());
					if (StrUtil.isNotBlank(changeTemp.getChangeType())) {
						student.setChangeType(retainChangeCodeMap.get(changeTemp.getChangeType()));
					}
					if (StrUtil.isNotBlank(changeTemp.getChangeRemark())) {
						// check does not validate the remark, so an unknown reason name leaves
						// reasonId null without failing the row.
						student.setReasonId(studentChangeReasonMap.get(changeTemp.getChangeRemark()));
					}
					if (StrUtil.isNotBlank(changeTemp.getNewDept())) {
						student.setNewDept(deptMaps.get(changeTemp.getNewDept()));
					}
					if (StrUtil.isNotBlank(changeTemp.getNewMajor())) {
						// The major key combines the dept and major names from the row, matching
						// majorMap's "dept_major" format.
						student.setNewMajor(majorMap.get(changeTemp.getNewDept()+"_" + changeTemp.getNewMajor()));
					}
					// check() has already required a year that parses as an integer.
					if (StrUtil.isNotBlank(changeTemp.getNewSchoolYear()+"")) {
						student.setNewGrade(Integer.parseInt(changeTemp.getNewSchoolYear()));
					}
					if (StrUtil.isNotBlank(changeTemp.getNewClass())) {
						String yxZyNjBj =  changeTemp.getNewDept()  + "_" + changeTemp.getNewMajor() + "_"+ changeTemp.getNewSchoolYear()+ "_" + changeTemp.getNewClass();
						student.setNewClass(classMap.get(yxZyNjBj));
					}
					if (StrUtil.isNotBlank(changeTemp.getNewStatus())) {
						student.setNewStatus(statusMap.get(changeTemp.getNewStatus()));
					}
					if (StrUtil.isNotBlank(changeTemp.getNewIsAbsentee())) {
						student.setNewIsAbsentee(yes_noMap.get(changeTemp.getNewIsAbsentee()));
					}
					if (StrUtil.isNotBlank(changeTemp.getOldDept())) {
						student.setOldDept(deptMaps.get(changeTemp.getOldDept()));
					}
					if (StrUtil.isNotBlank(changeTemp.getOldMajor())) {
						student.setOldMajor(majorMap.get(changeTemp.getOldDept()+"_" + changeTemp.getOldMajor()));
					}
					if (StrUtil.isNotBlank(changeTemp.getOldSchoolYear()+"")) {
						student.setOldGrade(Integer.parseInt(changeTemp.getOldSchoolYear()));
					}
					if (StrUtil.isNotBlank(changeTemp.getOldClass())) {
						String yxZyNjBj =  changeTemp.getOldDept()  + "_" + changeTemp.getOldMajor() + "_"+ changeTemp.getOldSchoolYear()+ "_" + changeTemp.getOldClass();
						student.setOldClass(classMap.get(yxZyNjBj));
					}
					if (StrUtil.isNotBlank(changeTemp.getChangeTime())) {
						// Length decides the pattern: "2023-09-01" has 10 characters and is parsed
						// as a date, while "2023-09-01 08:00:00" has 19 and is parsed with the
						// time.
						if (changeTemp.getChangeTime().length() < 19) {
							student.setChangeDate(DateUtil.parse(changeTemp.getChangeTime(), "yyyy-MM-dd"));
						} else {
							student.setChangeDate(DateUtil.parse(changeTemp.getChangeTime(), "yyyy-MM-dd HH:mm:ss"));
						}
					}
					// When the new major's educational system differs from the student's, the
					// student takes the major's value.
					if(Func.isNotEmpty(student.getNewMajor())){
						Major newMajor = majorService.getById(student.getNewMajor());
						if(Func.isNotEmpty(newMajor) && !Objects.equals(stu.getEducationalSystem(), newMajor.getMajorSystem())){
							stu.setEducationalSystem(newMajor.getMajorSystem());
						}
					}
					// Dept, major, grade and class are always overwritten from the change record,
					// while status and absentee flag change only when the row supplies them.
					stu.setDeptId(student.getNewDept());
					stu.setMajorId(student.getNewMajor());
					stu.setGrade(student.getNewGrade());
					stu.setClassId(student.getNewClass());
					if (StrUtil.isNotBlank(student.getNewStatus())) {
						stu.setStatus(student.getNewStatus());
					}
					if (StrUtil.isNotBlank(student.getNewIsAbsentee())) {
						stu.setIsAbsentee(student.getNewIsAbsentee());
					}
					// The history record and synced flag are written only after the student update
					// succeeds; otherwise the row stays UNSYNC and is picked up on the next run.
					boolean stubool = studentService.updateById(stu);
					if (stubool) {
						studentChangeService.save(student);
						// Marks this unsynced row as synced.
						super.update(Wrappers.<StudentChangeTemp>lambdaUpdate().eq(StudentChangeTemp::getStudentNo, changeTemp.getStudentNo())
							.eq(StudentChangeTemp::getTenantId, changeTemp.getTenantId())
							.eq(StudentChangeTemp::getChangeType, changeTemp.getChangeType())
							.eq(StrUtil.isNotBlank(changeTemp.getChangeTime()), StudentChangeTemp::getChangeTime, changeTemp.getChangeTime())
							.eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
							.set(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_ALREADY));
					}
				}
			});
		}
		// Returns true whatever the per-row outcomes; results are recorded in each row's sync
		// status.
		return true;
	}

	@Override
	public List<StudentChangeTempVO> studentChangeDetail(String studentNo) {
		// Delegates to the mapper query for a student's staged changes by student number.
		return baseMapper.studentChangeDetail(studentNo);
	}
	/**
	 * 学生异动信息校验
	 */
	public boolean check(StudentChangeTemp changeTemp) {
		// Every rule is checked even after a failure, so the stored message lists all problems of
		// the row at once.
		boolean result = true;
		String errorMsg = "";

		if (StrUtil.isBlank(changeTemp.getStudentNo())) {
			errorMsg = errorMsg + "学号不能为空；";
			result = false;
		}

		if (StrUtil.isBlank(changeTemp.getChangeType())) {
			errorMsg = errorMsg + "异动类型不能为空；";
			result = false;
		} else {
			// Uses maps filled by syncStudentChange; before that first call the fields are null.
			if (!retainChangeCodeMap.containsKey(changeTemp.getChangeType())) {
				errorMsg = errorMsg + "异动类型不正确；";
				result = false;
			}
		}
		if (StrUtil.isBlank(changeTemp.getOldDept())) {
			errorMsg = errorMsg + "原学院不能为空；";
			result = false;
		}

		if (StrUtil.isBlank(changeTemp.getOldMajor())) {
			errorMsg = errorMsg + "原专业不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(changeTemp.getOldClass())) {
			errorMsg = errorMsg + "原班级不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(changeTemp.getOldSchoolYear())) {
			errorMsg = errorMsg + "原年级不能为空；";
			result = false;
		} else if (!NumberUtil.isInteger(changeTemp.getOldSchoolYear())) {
			errorMsg = errorMsg + "原年级不正确；";
			result = false;
		}

		if (StrUtil.isBlank(changeTemp.getNewDept())) {
			errorMsg = errorMsg + "原学院不能为空；";
			result = false;
		}

		if (StrUtil.isBlank(changeTemp.getNewMajor())) {
			errorMsg = errorMsg + "原专业不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(changeTemp.getNewClass())) {
			errorMsg = errorMsg + "原班级不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(changeTemp.getNewSchoolYear())) {
			errorMsg = errorMsg + "原年级不能为空；";
			result = false;
		} else if (!NumberUtil.isInteger(changeTemp.getNewSchoolYear())) {
			errorMsg = errorMsg + "新年级不正确；";
			result = false;
		}


		//判断学生信息是否一致
		Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, changeTemp.getStudentNo()));
		// An unknown student number is recorded as an error, but the checks below still run.
		if(student == null){
			errorMsg = errorMsg + "[学号]学号信息不匹配；";
			result = false;
		}

		// The old placement must exist in classMap and also equal the student's current placement,
		// so a change can only start from where the student actually is.
		if (StrUtil.isNotBlank(changeTemp.getOldDept()) && StrUtil.isNotBlank(changeTemp.getOldMajor()) && StrUtil.isNotBlank(changeTemp.getOldSchoolYear()+"") && StrUtil.isNotBlank(changeTemp.getOldClass())) {
			String yxZyNjBj =  changeTemp.getOldDept()  + "_" + changeTemp.getOldMajor() + "_"+ changeTemp.getOldSchoolYear()+ "_" + changeTemp.getOldClass();
			if (!classMap.containsKey(yxZyNjBj)) {
				errorMsg = errorMsg + "[原院系专业年级班级]不匹配;";
				result = false;
			} else {
				if(student != null){
					StudentVO vo = studentService.getDetailById(String.valueOf(student.getId()));
					if(vo != null){
						// Built in the same format as the class key, e.g.
						// "Science_Physics_2021_1", so a plain string comparison decides the
						// match.
						String stuYxZyNjBj = vo.getDeptName() + "_" + vo.getMajorName() + "_" + vo.getGrade() + "_" + vo.getClassName();
						if(!stuYxZyNjBj.equals(yxZyNjBj)){
							errorMsg = errorMsg + "[原院系专业年级班级]与学生信息不匹配;";
							result = false;
						}
					}else{
						errorMsg = errorMsg + "[学号]学号信息不匹配；";
						result = false;
					}

				}
			}
		}

		if (StrUtil.isNotBlank(changeTemp.getNewDept()) && StrUtil.isNotBlank(changeTemp.getNewMajor()) && StrUtil.isNotBlank(changeTemp.getNewSchoolYear()+"") && StrUtil.isNotBlank(changeTemp.getNewClass())) {
			String yxZyNjBj =  changeTemp.getNewDept()  + "_" + changeTemp.getNewMajor() + "_"+ changeTemp.getNewSchoolYear()+ "_" + changeTemp.getNewClass();
			// The new placement only has to exist for the tenant; it is not compared with the
			// student.
			if (!classMap.containsKey(yxZyNjBj) ) {
				errorMsg = errorMsg + "[新院系专业年级班级]不匹配;";
				result = false;
			}
		}

		// Status and absentee values are optional, but when present they must be known dictionary
		// values.
		if (StrUtil.isNotBlank(changeTemp.getNewStatus()) && !statusMap.containsKey(changeTemp.getNewStatus())) {
			errorMsg = errorMsg + "新学生状态不正确；";
			result = false;
		}

		if (StrUtil.isNotBlank(changeTemp.getNewIsAbsentee()) && !yes_noMap.containsKey(changeTemp.getNewIsAbsentee())) {
			errorMsg = errorMsg + "新是否在册不正确；";
			result = false;
		}

		// The failure update matches student number, tenant, type, time and UNSYNC status, so
		// identical pending rows are all marked failed together with the same remark.
		if (!result) {
			changeTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			changeTemp.setRemark( errorMsg);
			super.update(Wrappers.<StudentChangeTemp>lambdaUpdate()
					.eq(StudentChangeTemp::getStudentNo, changeTemp.getStudentNo())
					.eq(StudentChangeTemp::getTenantId, changeTemp.getTenantId())
					.eq(StrUtil.isNotBlank(changeTemp.getChangeType()), StudentChangeTemp::getChangeType, changeTemp.getChangeType())
					.eq(StrUtil.isNotBlank(changeTemp.getChangeTime()), StudentChangeTemp::getChangeTime, changeTemp.getChangeTime())
					.eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
					.set(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL)
					.set(StudentChangeTemp::getRemark, errorMsg));
		}
		return result;
	}
}
