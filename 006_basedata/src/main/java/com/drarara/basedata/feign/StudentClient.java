/*
 * Exposes internal endpoints through which other services read, count, create, update and remove
 * student records, delegating to the student service and, for enrolments, to the enrolment
 * service. Lookups by id, number or keyword copy the found record into a StudentDTO. When nothing
 * matches, they return an empty DTO rather than null. Batch endpoints unpack a StudentDTOBatch
 * into its list and user before calling the service. Most results are wrapped with R.data, but
 * some service methods already return R and are passed on unchanged.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.excel.template.LeaveStudentTemplate;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 学生信息表 Feign接口类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentClient implements IStudentClient {

	private IStudentService studentService;
	private IStudentEnrolService studentEnrolService;

	/**
	 * 根据学生id获取学生
	 * @param id
	 * @return
	 */
	@Override
	@GetMapping("/client/student-by-id")
	public R<StudentDTO> getStudentById(String id) {
		// Starts as an empty DTO so callers always receive an object; BeanUtil.copy replaces it
		// only when a student is found.
		StudentDTO studentDTO = new StudentDTO();
		StudentVO student = studentService.getDetailById(id);
		if (student != null) {
			studentDTO = BeanUtil.copy(student, StudentDTO.class);
		}
		return R.data(studentDTO);
	}

	@GetMapping("/client/base-student-by-id")
	public R<Student> getBaseStudentById(String id) {
		// Returns the raw entity without DTO conversion; an unknown id gives null data.
		return R.data(studentService.getById(id));
	}

	/**
	 * 根据学号获取学生
	 * @param studentNo
	 * @return
	 */
	@Override
	@GetMapping("/client/student-by-no")
	public R<StudentDTO> getStudentByNo(String studentNo) {
		StudentDTO studentDTO = new StudentDTO();
		// MyBatis-Plus getOne with this single-argument form throws when more than one row
		// matches, so the student number is expected to be unique.
		Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentNo));
		if (student != null) {
			studentDTO = BeanUtil.copy(student, StudentDTO.class);
		}
		return R.data(studentDTO);
	}

	/**
	 * 根据学号或证件号获取学生
	 * @param keyword
	 * @param sex
	 * @return
	 */
	@GetMapping("/client/student-by-no-or-idcard")
	public R<StudentDTO> getStudentByNoOrIdCard(String keyword, String sex) {
		StudentDTO studentDTO = new StudentDTO();
		// keyword may be a student number or an ID card number; sex is passed through unchanged.
		StudentVO student = studentService.getStudentByNoOrIdCard(keyword, sex);
		if (student != null) {
			studentDTO = BeanUtil.copy(student, StudentDTO.class);
		}
		return R.data(studentDTO);
	}
	@PostMapping("/client/list-student")
	public R<List<Student>> getStudentList(Student student){
		// Condition.getQueryWrapper uses the non-null fields of the given student as equality
		// conditions, so an empty student lists every row.
		List<Student> resList = studentService.list(Condition.getQueryWrapper(student));
		return R.data(resList);
	};

	/**
	 * 获取 学号向student的映射
	 */
	@Override
	@GetMapping("/client/get-studentNo-to-student")
	public R<Map<String,StudentCache>> getStudentNoToStudent(String tenantId){
		Map<String,StudentCache> resList = studentService.getStudentNoToStudent(tenantId);
		return R.data(resList);
	};

	@GetMapping("/client/student-by-keyword")
	public R<List<StudentVO>> getListByKeyword(String keyword){
		// The service already returns an R, so no extra wrapping is applied.
		return  studentService.getListByKeyword(keyword);
	}

	@GetMapping("/client/student-num-by-class-id")
	public R<Integer> getStudentNumByClassId(Long classId) {
		return R.data(studentService.getStudentNumByClassId(classId));
	}

	@PostMapping("/client/student-add")
	public R<Long> add(StudentDTO student){
		return R.data(studentService.saveStudent(student));
	};

	@PostMapping("/client/student-add-batch")
	public R<Map<String, Long>> addBatch(StudentDTOBatch studentDTOBatch){
		// The batch's user travels with its DTO list to the service, which returns a map of String
		// keys to Long ids.
		return R.data(studentService.saveStudentDTOList(studentDTOBatch.getStudentDTOList(), studentDTOBatch.getUser()));
	};

	@PostMapping("/client/student-update")
	public R update(StudentDTO student){
		return R.data(studentService.updateStudent(student));
	};

	@PostMapping("/client/list")
	public R<List<Student>> getList(Student student){
		// Runs the same entity-based query as getStudentList under a different path.
		List<Student> list= studentService.list(Condition.getQueryWrapper(student));
		return R.data(list);
	};

	/**
	 * 销假批量导入
	 * @param list
	 * @param userId
	 * @return
	 */
	@PostMapping("/client/import-by-leave")
	public R importExcelByLeave(List<LeaveStudentTemplate> list,Long userId) {
		return R.data(studentService.importExcelByLeave(list,userId));
	}

	/**
	 * 判断学生是否存在
	 * @param studentNo
	 * @return
	 */
	@GetMapping("/client/is_exits_student_by_student_no")
	public R<Boolean> isExitsStudentByStudentNo(@RequestParam("studentNo") String studentNo){
		// Existence is a count above zero, so duplicate student numbers still give true.
		return R.data(studentService.count(Wrappers.<Student>lambdaQuery()
				.eq(Student::getStudentNo,studentNo)) > 0);
	}

	@PostMapping("/client/remove-by-ids")
	public R<Boolean> removeByIds(@RequestParam("ids") String ids) {
		// ids arrive as one string and are passed to the service unchanged.
		return R.data(studentService.removeStudentAndUser(ids));
	}

	@PostMapping("/client/student-update-status")
	public R updateStatus(StudentDTO student) {
		return R.data(studentService.updateStatus(student));
	}

	@PostMapping("/client/student-update-bank")
	public R updateBank(Student student) {
		return R.data(studentService.updateBankInfo(student));
	}
	@GetMapping("/client/teacher-list-by-student-id")
	public R<List<TeacherVO>> getTeacherListByStudentId(String studentId) {
		// A null or blank id fails early; any other value must parse as a Long, so "123" becomes
		// 123L.
		if (StrUtil.isBlank(studentId)) {
			return R.fail("参数为空");
		}
		return R.data(studentService.getMyTeacher(Long.valueOf(studentId)));
	}

	@GetMapping("/client/student_all_no_id")
	public R<Map<String, Long>> getAllStudentNoAndId(@RequestParam("tenantId") String tenantId) {
		return R.data(studentService.getStudentNoAndId(tenantId));
	}
	public R<Integer> getStudentTotalCount(){
		// Counts only rows whose status equals "01".
		int count = studentService.count(Wrappers.<Student>lambdaQuery()
				.eq(Student::getStatus, "01"));
		return R.data(count);
	}

	@GetMapping("/client/student-count-by-dept")
	public R<Integer> getStudentByDept(String detpIds) {
		// The service builds the R itself, so it is returned as is.
		return studentService.getStudentByDept(detpIds);
	}

	@GetMapping("/client/student-num-by-classes")
	public R<Integer> getStudentNumByClasses(@RequestParam("classIdList") List<String> classIdList){

		// Spring binds classIdList from repeated request parameters or a comma-separated value.
		return R.data(studentService.getStudentNumByClasses(classIdList));
	};

	@GetMapping("/client/student-by-teacher")
	public R<List<StudentVO>> getStudentByTeacher(@RequestParam("keyword") String keyword, @RequestParam("classIds") List<Long> classIds){
		return  R.data(studentService.getListByKeyword(keyword, classIds));
	}

	public R<Boolean> submitEnrolList(List<StudentEnrol> studentEnrolList) {
		// MyBatis-Plus saveBatch inserts the whole list and reports success as a boolean.
		return R.data(studentEnrolService.saveBatch(studentEnrolList));
	}

	/**
	 * 根据带班老师查询学生人数
	 * @param teacherId
	 * @return
	 */
	@GetMapping("/client/student-by-teacherid")
	public R<Integer> getStudentNumByTeacherId(@RequestParam("teacherId") Long teacherId){
		return R.data(studentService.getStudentNumByTeacherId(teacherId));
	};

	@PostMapping("/client/update-by-id")
	public R updateById(Student student) {
		// The student cache is cleared after the update, so it is cleared even when no row is
		// changed.
		boolean updated = studentService.updateById(student);
		// The whole "basedata:student" cache is cleared by name, not just this student's entry.
		CacheUtil.clear("basedata:student");
		return R.data(updated);
	}

	@GetMapping("/client/student-list-by-teacher")
	public R<List> getStudentListByTeacher(Long teacherId, List<Long> deptIdList) {
		return R.data(studentService.getStudentListByTeacher(teacherId, deptIdList));
	}

	/**
	 * 修改学生年级
	 *
	 * @param studentDTOBatch
	 * @return
	 */
	@PostMapping("/client/student-update-grade-batch")
	public R<Boolean> updateGradeBatch(StudentDTOBatch studentDTOBatch) {
		// Unpacked the same way as addBatch: the DTO list and the user go to the service together.
		return R.data(studentService.updateGradeBatch(studentDTOBatch.getStudentDTOList(), studentDTOBatch.getUser()));
	}
}
