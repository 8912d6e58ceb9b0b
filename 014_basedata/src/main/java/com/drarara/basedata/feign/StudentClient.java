/*
 * Exposes student records as REST endpoints that implement IStudentClient. Most methods delegate
 * to IStudentService, or to IStudentEnrolService for enrolment entries, and wrap the result in R.
 * The single-student lookups start from an empty StudentDTO and copy the found entity or VO into
 * it, so a miss returns an empty object instead of null. The query-by-example endpoints build
 * their wrappers from a Student through Condition. The update-by-id path also clears the student
 * cache after the update.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentEnrol;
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
 * @Description： 学生信息feign客户端
 */
@ApiIgnore()
@RestController
@AllArgsConstructor
public class StudentClient implements IStudentClient {

	/**
	 * Used by every endpoint except submitEnrolList.
	 */
	private IStudentService studentService;

	/**
	 * Used only by submitEnrolList to batch-save enrolment entries.
	 */
	private IStudentEnrolService studentEnrolService;


	/**
	 * @return org.springblade.core.tool.api.R<com.drarara.basedata.dto.StudentDTO>
	 * @Description 根据学生ID获取学生信息
	 * @Param [id 学生ID]
	 */
	@Override
	@GetMapping("/client/student-by-id")
	public R<StudentDTO> getStudentById(String id) {
		// Starts as an empty DTO, so an unknown id still returns a non-null object in the response
		// data.
		StudentDTO studentDTO = new StudentDTO();
		StudentVO student = studentService.getDetailById(id);
		if (student != null) {
			// BeanUtil.copy creates a new StudentDTO and fills it with the properties that match
			// the VO.
			studentDTO = BeanUtil.copy(student, StudentDTO.class);
		}
		return R.data(studentDTO);
	}

	@GetMapping("/client/base-student-by-id")
	public R<Student> getBaseStudentById(String id) {
		return R.data(studentService.getById(id));
	}

	/**
	 * @return org.springblade.core.tool.api.R<com.drarara.basedata.dto.StudentDTO>
	 * @Description 根据学号获取学生信息
	 * @Param [学号]
	 */
	@Override
	@GetMapping("/client/student-by-no")
	public R<StudentDTO> getStudentByNo(String studentNo) {
		StudentDTO studentDTO = new StudentDTO();
		// MyBatis-Plus getOne with one wrapper throws if more than one row matches the student
		// number.
		Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentNo));
		if (student != null) {
			studentDTO = BeanUtil.copy(student, StudentDTO.class);
		}
		return R.data(studentDTO);
	}

	@GetMapping("/client/student-by-no-or-idcard")
	public R<StudentDTO> getStudentByNoOrIdCard(String keyword, String sex) {
		StudentDTO studentDTO = new StudentDTO();
		StudentVO student = studentService.getStudentByNoOrIdCard(keyword, sex);
		if (student != null) {
			studentDTO = BeanUtil.copy(student, StudentDTO.class);
		}
		return R.data(studentDTO);
	}

	@PostMapping("/client/list-student")
	public R<List<Student>> getStudentList(Student student) {
		// Condition.getQueryWrapper turns the example Student into an equality query on its
		// fields; getList builds its query the same way.
		List<Student> resList = studentService.list(Condition.getQueryWrapper(student));
		return  R.data(resList);
	}

	@Override
	@GetMapping("/client/get-studentNo-to-student")
	public R<Map<String, StudentCache>> getStudentNoToStudent(String tenantId){

		Map<String, StudentCache> resList = studentService.getStudentNoToStudent(tenantId);

		return  R.data(resList);
	}

	/**
	 * @return org.springblade.core.tool.api.R<java.util.List<com.drarara.basedata.vo.StudentVO>>
	 * @Description 根据关键字获取学生列表
	 * @Param [关键字(姓名或学号)]
	 */
	@GetMapping("/client/student-by-keyword")
	public R<List<StudentVO>> getListByKeyword(String keyword) {
		// The service already returns an R, so it is passed on without wrapping it again.
		return studentService.getListByKeyword(keyword);
	}

	/**
	 * @return org.springblade.core.tool.api.R<java.lang.Integer>
	 * @Description 获取班级学生总数
	 * @Param [班级ID]
	 */
	@GetMapping("/client/student-num-by-class-id")
	public R<Integer> getStudentNumByClassId(Long classId) {
		return R.data(studentService.getStudentNumByClassId(classId));
	}

	/**
	 * @return org.springblade.core.tool.api.R<java.lang.Long>
	 * @Description 保存学生信息
	 * @Param [student]
	 */
	@Override
	@PostMapping("/client/student-add")
	public R<Long> add(StudentDTO student) {
		return R.data(studentService.saveStudent(student));
	}

	/**
	 * @return org.springblade.core.tool.api.R<java.util.Map<java.lang.String, java.lang.Long>>
	 * @Description 批量保存学生信息
	 * @Param [studentDTOBatch]
	 */
	@Override
	@PostMapping("/client/student-add-batch")
	public R<Map<String, Long>> addBatch(StudentDTOBatch studentDTOBatch) {
		// Both the DTO list and the acting user come from the batch wrapper. The service returns a
		// map with String keys and Long values.
		return R.data(studentService.saveStudentDTOList(studentDTOBatch.getStudentDTOList(), studentDTOBatch.getUser()));
	}

	@PostMapping("/client/student-update-batch")
	public R<Map<String, Long>> updateBatch(StudentDTOBatch studentDTOBatch) {
		// Same shape as addBatch, but calls the service's batch update with the batch's list and
		// user.
		return R.data(studentService.updateStudentDTOList(studentDTOBatch.getStudentDTOList(), studentDTOBatch.getUser()));
	}

	@PostMapping("/client/student-update")
	public R update(StudentDTO student) {
		return R.data(studentService.updateStudent(student));
	}

	@PostMapping("/client/list")
	public R<List<Student>> getList(Student student) {
		List<Student> list = studentService.list(Condition.getQueryWrapper(student));
		return R.data(list);
	}

	/**
	 * @return org.springblade.core.tool.api.R<java.util.Map<java.lang.String, java.lang.Long>>
	 * @Description 学生离校批量导入
	 * @Param [list, userId]
	 */
	@Override
	@PostMapping("/client/import-by-leave")
	public R<Map<String, Long>> importExcelByLeave(List<StudentDTO> list, Long userId) {
		return R.data(studentService.importExcelByLeave(list, userId));
	}

	@GetMapping("/client/is_exits_student_by_student_no")
	public R<Boolean> isExitsStudentByStudentNo(@RequestParam("studentNo") String studentNo) {
		// Turns a row count into an existence flag: any count above 0 means a student with that
		// number exists.
		return R.data(studentService.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, studentNo)) > 0);
	}


	/**
	 * @return org.springblade.core.tool.api.R
	 * @Description 根据学生ID删除学生信息并删除对应用户信息
	 * @Param [ids]
	 */
	@PostMapping("/client/remove-by-ids")
	public R<Boolean> removeByIds(@RequestParam("ids") String ids) {
		// The ids string is passed on as received; the service decides how it is split.
		return R.data(studentService.removeStudentAndUser(ids));
	}


	/**
	 * @return org.springblade.core.tool.api.R
	 * @Description 学生状态变更
	 * @Param [student]
	 */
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
		// The blank check runs before Long.valueOf, but a non-blank, non-numeric id still throws
		// NumberFormatException.
		if (StrUtil.isBlank(studentId)) {
			return R.fail("参数为空");
		}
		return R.data(studentService.getMyTeacher(Long.valueOf(studentId)));
	}

	@GetMapping("/client/student_all_no_id")
	public R<Map<String, Long>> getAllStudentNoAndId(@RequestParam("tenantId") String tenantId) {
		return R.data(studentService.getStudentNoAndId(tenantId));
	}

	/**
	 * 获取状态为01的学生总数
	 */
	@Override
	public R<Integer> getStudentTotalCount() {
		// Counts only students whose status equals "01", across the whole student table.
		int count = studentService.count(Wrappers.<Student>lambdaQuery().eq(Student::getStatus, "01"));
		return R.data(count);
	}

	/**
	 * 根据部门ID获取学生总数
	 */
	@Override
	@GetMapping("/client/student-count-by-dept")
	public R<Integer> getStudentByDept(String detpIds) {
		// detpIds is passed as received, and the service's own R is returned.
		return studentService.getStudentByDept(detpIds);
	}

	@GetMapping("/client/student-num-by-classes")
	public R<Integer> getStudentNumByClasses(@RequestParam("classIdList") List<String> classIdList) {
		return R.data(studentService.getStudentNumByClasses(classIdList));
	}

	@GetMapping("/client/student-by-teacher")
	public R<List<StudentVO>> getStudentByTeacher(@RequestParam("keyword") String keyword, @RequestParam("classIds") List<Long> classIds) {
		return R.data(studentService.getListByKeyword(keyword, classIds));
	}

	@Override
	public R<Boolean> submitEnrolList(List<StudentEnrol> studentEnrolList) {
		// Inserts all given enrolment entries in one saveBatch call and reports its boolean
		// result.
		return R.data(studentEnrolService.saveBatch(studentEnrolList));
	}

	/**
	 * 根据教师ID获取学生数
	 *
	 * @Param [teacherId]
	 */
	@GetMapping("/client/student-by-teacherid")
	public R<Integer> getStudentNumByTeacherId(@RequestParam("teacherId") Long teacherId) {
		return R.data(studentService.getStudentNumByTeacherId(teacherId));
	}

	@PostMapping("/client/update-by-id")
	public R updateById(Student student) {
		// The whole "basedata:student" cache is cleared, not just this student's entry. This
		// happens after the update runs and whether or not the update succeeds.
		boolean updated = studentService.updateById(student);
		CacheUtil.clear("basedata:student");
		return R.data(updated);
	}

	@GetMapping("/client/student-list-by-teacher")
	public R<List> getStudentListByTeacher(Long teacherId, List<Long> deptIdList) {
		// The service result is returned as a raw List, so the element type is not fixed by this
		// signature.
		return R.data(studentService.getStudentListByTeacher(teacherId, deptIdList));
	}

	@PostMapping("/client/student-update-grade-batch")
	public R<Boolean> updateGradeBatch(StudentDTOBatch studentDTOBatch) {
		// Passes the batch's student list and acting user to the service's grade update.
		return R.data(studentService.updateGradeBatch(studentDTOBatch.getStudentDTOList(), studentDTOBatch.getUser()));
	}

}
