/*
 * Applies pending student change rows from a staging table to the live student records of one
 * tenant. The sync method first builds name-keyed lookup maps for departments, majors and classes
 * in instance fields. It then reads each unsynced staging row and validates it with check against
 * those maps and the student table. On success it updates the student, saves a change record and
 * marks the row synced. check needs the maps filled by the sync call; on failure it marks the row
 * failed with the collected messages, and a row whose student update fails stays unsynced.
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
import com.drarara.basedata.entity.StudentChangeTemp;
import com.drarara.basedata.mapper.StudentChangeTempMapper;
import com.drarara.basedata.service.DeptExcelService;
import com.drarara.basedata.service.IClassService;
import com.drarara.basedata.service.IMajorService;
import com.drarara.basedata.service.IStudentChangeService;
import com.drarara.basedata.service.IStudentChangeTempService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StudentChangeTempVO;
import com.drarara.basedata.vo.StudentVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.system.cache.DictBizCache;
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
	/**
	 * Department id to name, used to turn a major's or class's department id into the name part of
	 * their keys.
	 */
	private Map<Long, String> deptIdMaps;
	/**
	 * Department name to id, since staging rows give departments by name.
	 */
	private Map<String, Long> deptMaps;
	/**
	 * Keyed "deptName_majorName", so the same major name under two departments stays apart.
	 */
	private Map<String, Long> majorMap;


	/**
	 * Keyed "deptName_majorName_grade_className"; for example "Science_Math_2021_1" maps to that
	 * class's id.
	 */
	private Map<String, Long> classMap;

	/**
	 * Change type name to dictionary value; check accepts only names present here.
	 */
	private Map<String, String> retainChangeCodeMap;

	/**
	 * 同步学生异动信息
	 */
	@Override
	public synchronized boolean syncStudentChange(String tenantId) {
		// 缓存异动类型  名称 ： 值
		retainChangeCodeMap = DictBizCache.getValueKeyMap("retain_change_type");
		// 院系Map
		deptMaps = new HashMap<>();
		// The maps are rebuilt on every call and live in fields that check reads, so the method is
		// synchronized to stop one run from replacing them while another is still using them.
		List<Dept> deptList = deptExcelService.getDeptListByTenantId(tenantId);
		// 院系id
		deptIdMaps = new HashMap<>();
		if (deptList != null && deptList.size() > 0) {
			deptList.forEach(dept -> {
				// 院系名称，院系id
				deptMaps.put(dept.getDeptName(), dept.getId());
				deptIdMaps.put(dept.getId(), dept.getDeptName());
			});
			// The lists are cleared once copied into maps, because only the maps are used
			// afterwards.
			deptList.clear();
		}
		// 专业Map
		majorMap = new HashMap<>();
		List<Major> majorList = majorService.list(Wrappers.<Major>lambdaQuery().eq(Major::getTenantId, tenantId));
		// Kept local because only the class keys below need major names by id.
		Map<Long, String> majorIdMap = new HashMap<>();
		if (majorList != null && majorList.size() > 0) {
			majorList.forEach(major -> {
				// If a major's department id is not among this tenant's departments, the key
				// starts with "null_" and no staging row will match it.
				majorMap.put(deptIdMaps.get(major.getDeptId()) + "_" + major.getMajorName(), major.getId());
				majorIdMap.put(major.getId(), major.getMajorName());
			});
			majorList.clear();
		}
		// 班级Map
		classMap = new HashMap<>();
		List<com.drarara.basedata.entity.Class> classList = classService.list(Wrappers.<com.drarara.basedata.entity.Class>lambdaQuery().eq(com.drarara.basedata.entity.Class::getTenantId, tenantId));
		if (classList != null && classList.size() > 0) {
			classList.forEach(aClass -> {
				// The grade is concatenated as-is, so it must print the same way as the staging
				// row's school year for keys to match.
				classMap.put(deptIdMaps.get(aClass.getDeptId()) + "_" + majorIdMap.get(aClass.getMajorId()) + "_" + aClass.getGrade() + "_" + aClass.getClassName(), aClass.getId());
			});
			classList.clear();
		}


		// Only unsynced rows are read, so rows marked failed or synced by earlier runs are not
		// retried.
		List<StudentChangeTemp> tempList = this.list(Wrappers.<StudentChangeTemp>lambdaQuery()
			.eq(StudentChangeTemp::getTenantId, tenantId)
				.eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
		if (tempList != null && tempList.size() > 0) {
			tempList.forEach(changeTemp -> {
				//如果校验通过
				if (check(changeTemp)) {
					//根据学号查询学生信息
					Student stu = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, changeTemp.getStudentNo()));
					//学籍异动
					StudentChange student = new StudentChange();
					student.setStudentId(stu.getId());
					if (StrUtil.isNotBlank(changeTemp.getChangeType())) {
						// Stores the dictionary value, not the name given in the staging row.
						student.setChangeType(retainChangeCodeMap.get(changeTemp.getChangeType()));
					}
					if (StrUtil.isNotBlank(changeTemp.getChangeRemark())) {
						student.setChangeRemark(changeTemp.getChangeRemark());
					}
					if (StrUtil.isNotBlank(changeTemp.getNewDept())) {
						student.setNewDept(deptMaps.get(changeTemp.getNewDept()));
					}
					if (StrUtil.isNotBlank(changeTemp.getNewMajor())) {
						// The major key pairs it with the new department name, matching the
						// majorMap format.
						student.setNewMajor(majorMap.get(changeTemp.getNewDept() + "_" + changeTemp.getNewMajor()));
					}
					if (StrUtil.isNotBlank(changeTemp.getNewSchoolYear()+"")) {
						student.setNewSchoolYear(changeTemp.getNewSchoolYear());
					}
					if (StrUtil.isNotBlank(changeTemp.getNewClass())) {
						// Same key format as classMap, e.g. "Science_Math_2021_1".
						String yxZyNjBj = changeTemp.getNewDept() + "_" + changeTemp.getNewMajor() + "_" + changeTemp.getNewSchoolYear() + "_" + changeTemp.getNewClass();
						student.setNewClass(classMap.get(yxZyNjBj));
					}
					if (StrUtil.isNotBlank(changeTemp.getOldDept())) {
						student.setOldDept(deptMaps.get(changeTemp.getOldDept()));
					}
					if (StrUtil.isNotBlank(changeTemp.getOldMajor())) {
						student.setOldMajor(majorMap.get(changeTemp.getOldDept() + "_" + changeTemp.getOldMajor()));
					}
					if (StrUtil.isNotBlank(changeTemp.getOldSchoolYear()+"")) {
						student.setOldSchoolYear(changeTemp.getOldSchoolYear());
					}
					if (StrUtil.isNotBlank(changeTemp.getOldClass())) {
						String yxZyNjBj = changeTemp.getOldDept() + "_" + changeTemp.getOldMajor() + "_" + changeTemp.getOldSchoolYear() + "_" + changeTemp.getOldClass();
						student.setOldClass(classMap.get(yxZyNjBj));
					}
					//学生信息更新
					stu.setDeptId(student.getNewDept());
					stu.setMajorId(student.getNewMajor());
					// check() has already rejected a new year that is not an integer.
					stu.setGrade(Integer.parseInt(student.getNewSchoolYear()));
					stu.setClassId(student.getNewClass());
					// The change record is saved and the staging row marked synced only when the
					// student update succeeds; otherwise the row stays unsynced and is read again
					// on the next run.
					if (studentService.updateById(stu)){
						studentChangeService.save(student);
						// Matches by student number, so the unsynced temp row for this student is
						// marked synced.
						this.update(Wrappers.<StudentChangeTemp>lambdaUpdate()
								.in(StudentChangeTemp::getStudentNo,changeTemp.getStudentNo())
								.eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
								.set(StudentChangeTemp::getSyncStatus,SyncConstant.SYNC_STATUS_ALREADY));
					}
				}
			});
		}

		// Returns true whenever the loop finishes; per-row outcomes are kept in each staging row's
		// sync status and remark.
		return true;
	}

	@Override
	public List<StudentChangeTempVO> studentChangeDetail(String studentNo) {
		// Delegates to the mapper for the staging rows of one student number.
		return baseMapper.studentChangeDetail(studentNo);
	}

	/**
	 * Checks one temp row and collects every problem into errorMsg. On failure, all unsynced rows
	 * with the same student number are marked failed with that message.
	 */
	public boolean check(StudentChangeTemp changeTemp) {
		// Every check runs even after one fails, so errorMsg lists each problem, each message
		// ending in a semicolon.
		boolean result = true;
		String errorMsg = "";
		//检查学号是否为空及是否重复
		if (StrUtil.isBlank(changeTemp.getStudentNo())) {
			errorMsg += "学号不能为空；";
			result = false;
		}
		List<StudentChangeTemp> tempList = this.list(Wrappers.<StudentChangeTemp>lambdaQuery()
				.eq(StudentChangeTemp::getStudentNo, changeTemp.getStudentNo())
				.eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
		// Exactly one unsynced row must exist for this number: the row itself. When a student has
		// two rows, the first check marks both failed, so the second row, still in the sync loop's
		// list, then finds zero and fails too.
		if (tempList.size() != 1) {
			errorMsg += "同一学生有多条异动信息；";
			result = false;
		}
		//检查异动类型
		if (StrUtil.isBlank(changeTemp.getChangeType())) {
			errorMsg += "异动类型不能为空；";
			result = false;
		} else if (!retainChangeCodeMap.containsKey(changeTemp.getChangeType())) {
			errorMsg += "异动类型不正确；";
			result = false;
		}

		if (StrUtil.isBlank(changeTemp.getOldDept())) {
			errorMsg += "原学院不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(changeTemp.getOldMajor())) {
			errorMsg += "原专业不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(changeTemp.getOldClass())) {
			errorMsg += "原班级不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(changeTemp.getOldSchoolYear())) {
			errorMsg += "原年级不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(changeTemp.getNewDept())) {
			errorMsg += "新学院不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(changeTemp.getNewMajor())) {
			errorMsg += "新专业不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(changeTemp.getNewClass())) {
			errorMsg += "新班级不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(changeTemp.getNewSchoolYear())) {
			errorMsg += "新年级不能为空；";
			result = false;
		} else if (!NumberUtil.isInteger(changeTemp.getNewSchoolYear())) {
			errorMsg += "新年级不正确；";
			result = false;
		}
		//检查学号
		Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, changeTemp.getStudentNo()));
		if (student == null) {
			errorMsg += "[学号]学号信息不匹配；";
			result = false;
		}

		//检查院系专业年级班级
		if (StrUtil.isNotBlank(changeTemp.getOldDept()) && StrUtil.isNotBlank(changeTemp.getOldMajor()) && StrUtil.isNotBlank(changeTemp.getOldSchoolYear() + "") && StrUtil.isNotBlank(changeTemp.getOldClass())) {
			String yxZyNjBj = changeTemp.getOldDept() + "_" + changeTemp.getOldMajor() + "_" + changeTemp.getOldSchoolYear() + "_" + changeTemp.getOldClass();
			//查看班级是否存在
			if (!classMap.containsKey(yxZyNjBj)) {
				errorMsg += "[原院系专业年级班级]不匹配;";
				result = false;
			} else if (student != null) {
				StudentVO vo = studentService.getDetailById(String.valueOf(student.getId()));
				if (vo != null) {
					String stuYxZyNjBj = vo.getDeptName() + "_" + vo.getMajorName() + "_" + vo.getGrade() + "_" + vo.getClassName();
					if (!stuYxZyNjBj.equals(yxZyNjBj)) {
						errorMsg += "[原院系专业年级班级]与学生信息不匹配;";
						result = false;
					}
				}else {
					errorMsg += "[学号]学号信息不匹配；";
					result = false;
				}
			}
		}

		//检查新院系专业年级班级
		if (StrUtil.isNotBlank(changeTemp.getNewDept()) && StrUtil.isNotBlank(changeTemp.getNewMajor()) && StrUtil.isNotBlank(changeTemp.getNewSchoolYear() + "") && StrUtil.isNotBlank(changeTemp.getNewClass())) {
			// The new key only has to name an existing class of this tenant.
			String yxZyNjBj = changeTemp.getNewDept() + "_" + changeTemp.getNewMajor() + "_" + changeTemp.getNewSchoolYear() + "_" + changeTemp.getNewClass();
			//查看班级是否存在
			if (!classMap.containsKey(yxZyNjBj)) {
				errorMsg += "[新院系专业年级班级]不匹配;";
				result = false;
			}
		}

		if (!result) {
			// The in-memory row is updated as well so callers see the failure; the update below
			// writes it for every unsynced row of its tenant with this student number.
			changeTemp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			changeTemp.setRemark(errorMsg);
			this.update(Wrappers.<StudentChangeTemp>lambdaUpdate()
					.eq(StudentChangeTemp::getStudentNo, changeTemp.getStudentNo())
					.eq(StudentChangeTemp::getTenantId, changeTemp.getTenantId())
					.eq(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
					.set(StudentChangeTemp::getSyncStatus, SyncConstant.SYNC_STATUS_FAIL).set(StudentChangeTemp::getRemark, errorMsg));
		}

		return result;
	}
}
