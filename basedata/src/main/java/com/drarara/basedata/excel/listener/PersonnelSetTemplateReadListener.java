/*
 * Checks the rows of a roster sheet for one set, then stores the rows that pass through the
 * personnel set service. The constructor stores its arguments and then runs afterInit. afterInit
 * loads every student and teacher number of the user's tenant, the cached number-to-record maps
 * and the roster type dictionary. verifyHandler checks each row against that data and against
 * numbers seen earlier in the same sheet. saveDataBase hands the passing rows to
 * importPersonnelSet along with the set id.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.template.PersonnelSetTemplate;
import com.drarara.basedata.service.IPersonnelSetService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

public class PersonnelSetTemplateReadListener extends ExcelTemplateReadListenerV1<PersonnelSetTemplate> {
	/**
	 * personnelSetService
	 */
	private IPersonnelSetService personnelSetService;
	/**
	 * studentService
	 */
	private IStudentService studentService;

	/**
	 * teacherService
	 */
	private ITeacherService teacherService;
	private Long setId;
	/**
	 * Dictionary key for the roster type; its value in rosterTypeMap decides whether the number
	 * column is checked against students or teachers.
	 */
	private String rosterType;
	/**
	 * Numbers already read from this sheet, kept across rows so that repeats can be found.
	 */
	private Set<String> studentNoSetByExcel = new HashSet<>();
	/** 教工信息*/
	private Set<String> teacherNoSet = new HashSet<>();
	/** 学生信息*/
	private Set<String> studentNoSet = new HashSet<>();
	private Map<String, StudentCache> studentMapNoToStudent;

	private Map<String, TeacherCache> teacherMapNoToTeacher;
	private Map<String, String> rosterTypeMap;

	public PersonnelSetTemplateReadListener(BladeUser user, IPersonnelSetService personnelSetService, IStudentService studentService,ITeacherService teacherService , Long setId,String rosterType) {
		super(user);
		this.personnelSetService = personnelSetService;
		this.studentService = studentService;
		this.teacherService = teacherService;
		this.setId = setId;
		this.rosterType = rosterType;
		// Runs last because afterInit queries through the services and the user, so these must
		// already be set.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return null;
	}

	@Override
	public void afterInit() {
		List<Student> studentList = studentService.list(Wrappers.<Student>lambdaQuery()
			.eq(Student::getTenantId, user.getTenantId())
		);
		List<Teacher> teacherList = teacherService.list(Wrappers.<Teacher>lambdaQuery()
				.eq(Teacher::getTenantId, user.getTenantId())
		);
		if (teacherList != null && !teacherList.isEmpty()) {
			teacherList.forEach(teacher -> {
				teacherNoSet.add(teacher.getTeacherNo());
			});
			// Only the numbers are kept; each fetched list is cleared once its numbers are copied.
			teacherList.clear();
		}
		if (studentList != null && !studentList.isEmpty()) {
			studentList.forEach(student -> {
				studentNoSet.add(student.getStudentNo());
			});
			studentList.clear();
		}
		studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		teacherMapNoToTeacher = BaseCache.getTeacherMapNoToTeacher(user.getTenantId());
		// Maps each roster type key to its label, which verifyHandler compares with 学生 (student)
		// and 教工 (staff).
		rosterTypeMap = DictCache.getKeyValueMap("tutor_signin_roster_type");
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<PersonnelSetTemplate> successList, BladeUser user) {
		return personnelSetService.importPersonnelSet(successList,user,setId);
	}


	/**
	 * Every check runs even after one fails, so a row can collect several error messages; the
	 * method returns false if any check failed.
	 */
	@Override
	public boolean verifyHandler(PersonnelSetTemplate entity) {
		boolean isSuccess = true;

		String studentNo = entity.getStudentNo();
		/** 定义-签到人员类型-是否存在*/
		if (!rosterTypeMap.containsKey(rosterType)) {
			setErrorMessage(entity, "签到人员类型有误，无法导入");
			isSuccess = false;
		}

		if (StrUtil.isBlank(studentNo)) {
			setErrorMessage(entity, "[学号/教工号]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isNotBlank(studentNo)){

			if (studentNoSetByExcel.contains(studentNo)) {
				setErrorMessage(entity, "[学号/教工号]在表格中已存在;");
				isSuccess = false;
			}
			// The number is recorded even when its row fails, so with numbers A, B, A only the
			// third row is flagged as a repeat.
			studentNoSetByExcel.add(studentNo);
			/** 校验学生信息是否存在*/
			if (rosterTypeMap.containsKey(rosterType) && rosterTypeMap.get(rosterType).equals("学生")){
				if (!studentNoSet.contains(studentNo)){
					setErrorMessage(entity, "[学号]校验不通过，请检查学号是否存在");
					isSuccess = false;
				}
				StudentCache studentCache = studentMapNoToStudent.get(studentNo);
				// The name is compared only when a cached record exists, and it must match
				// exactly.
				if (studentCache != null && !studentCache.getStudentName().equals(entity.getStudentName())){
					setErrorMessage(entity, "[学号][姓名]不匹配;");
					isSuccess = false;
				}
			}
			/** 校验教工信息是否存在*/
			if (rosterTypeMap.containsKey(rosterType) && rosterTypeMap.get(rosterType).equals("教工")){
				// For staff rosters the same studentNo column holds the staff number.
				if (!teacherNoSet.contains(studentNo)){
					setErrorMessage(entity, "[教工号]校验不通过，请检查教工号是否存在");
					isSuccess = false;
				}
				TeacherCache teacherCache = teacherMapNoToTeacher.get(studentNo);
				if (teacherCache != null && !teacherCache.getTeacherName().equals(entity.getStudentName())){
					setErrorMessage(entity, "[教工号][姓名]不匹配;");
					isSuccess = false;
				}
			}

		}

		return isSuccess;
	}
}
