/*
 * Exposes student data to other services over HTTP as the IStudentClient implementation, under
 * /client/ paths. Student reads and writes go to IStudentService, enrolment records go to
 * IStudentEnrolService, and results are wrapped in R. Single-student lookups by id, number or
 * keyword answer an empty StudentDTO when nothing is found, whereas the id-card lookups answer
 * R.fail. Two methods return the service's own R unchanged. updateById is the only method here
 * that touches the cache, so every other write leaves cached student data as it was.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.service.IStudentEnrolService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StuNosVO;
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
 * 学生管理 api
 *
 */
@ApiIgnore()
@RestController
@AllArgsConstructor
public class StudentClient implements IStudentClient {

	private final IStudentService studentService;
	/**
	 * Used only by submitEnrolList; every other method goes through studentService.
	 */
	private final IStudentEnrolService studentEnrolService;

	@GetMapping("/client/student-by-id")
	public R<StudentDTO> getStudentById(String id) {
		// Starts as an empty DTO, so a missing student still yields successful data: an object
		// with unset fields rather than null. Callers must check its fields, not whether the data
		// is null.
		StudentDTO studentDTO = new StudentDTO();
		StudentVO student = studentService.getDetailById(id);
		if (student != null ){
			// BeanUtil.copy builds a new StudentDTO and fills the properties whose names match
			// those of the VO.
			studentDTO = BeanUtil.copy(student,StudentDTO.class);
		}
		return R.data(studentDTO);
	}

	@Override
	@GetMapping("/client/base-student-by-id")
	public R<Student> getBaseStudentById(String id) {
		return R.data(studentService.getById(id));
	}

	@GetMapping("/client/student-by-no")
	public R<StudentDTO> getStudentByNo(String studentNo) {
		StudentDTO studentDTO = new StudentDTO();
		// With MyBatis-Plus's single-argument getOne, more than one row with this student number
		// makes the call throw instead of picking one.
		Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,studentNo));
		if (student != null && student.getId() != null){
			// The lookup takes two steps: the plain row gives the id, then getDetailById, which
			// takes the id as a String, loads the detailed view that is copied into the DTO.
			StudentVO detailById = studentService.getDetailById(String.valueOf(student.getId()));
			if (detailById != null){
				studentDTO = BeanUtil.copy(detailById,StudentDTO.class);
			}
		}
		return R.data(studentDTO);
	}

	@GetMapping("/client/student-by-no-or-idcard")
	public R<StudentDTO> getStudentByNoOrIdCard(String keyword,String sex) {
		StudentDTO studentDTO = new StudentDTO();
		StudentVO student = studentService.getStudentByNoOrIdCard(keyword,sex);
		if (student != null ){
			studentDTO = BeanUtil.copy(student,StudentDTO.class);
		}
		return R.data(studentDTO);
	}

	@PostMapping("/client/list-student")
	public R<List<Student>> getStudentList(Student student) {
		// Condition.getQueryWrapper turns the sample Student into a query wrapper, so the fields
		// set on it act as filters; getList below builds the same query on a different path.
		List<Student> resList = studentService.list(Condition.getQueryWrapper(student));
		return R.data(resList);
	}

	@Override
	@GetMapping("/client/get-studentNo-to-student")
	public R<Map<String, StudentCache>> getStudentNoToStudent(String tenantId) {
		Map<String, StudentCache> studentNoMap = studentService.getStudentNoToStudent(tenantId);
		return R.data(studentNoMap);
	}

	@GetMapping("/client/student-by-keyword")
	public R<List<StudentVO>> getListByKeyword(String keyword) {
		// The service already returns an R, which is passed back as is, so any failure it reports
		// reaches the caller unchanged.
		return studentService.getListByKeyword(keyword);
	}

	@GetMapping("/client/student-num-by-class-id")
	public R<Integer> getStudentNumByClassId(Long classId) {
		int studentNumByClassId = studentService.getStudentNumByClassId(classId);
		return R.data(studentNumByClassId);
	}

	@PostMapping("/client/student-add")
	public R<Long> add(StudentDTO student) {
		return R.data(studentService.saveStudent(student));
	}

	@PostMapping("/client/student-add-batch")
	public R<Map<String, Long>> addBatch(StudentDTOBatch studentDTOBatch) {
		// The batch carries both the student list and the user doing the import; the service
		// returns a map from String keys to Long values.
		return R.data(studentService.saveStudentDTOList(studentDTOBatch.getStudentDTOList(),studentDTOBatch.getUser()));
	}

	@PostMapping("/client/student-update-batch")
	public R<Map<String, Long>> updateBatch(StudentDTOBatch studentDTOBatch) {
		return R.data(studentService.updateStudentDTOList(studentDTOBatch.getStudentDTOList(),studentDTOBatch.getUser()));
	}

	@PostMapping("/client/student-update")
	public R<?> update(StudentDTO student) {
		return R.data(studentService.updateStudent(student));
	}

	@PostMapping("/client/list")
	public R<List<Student>> getList(Student student) {
		List<Student> list = studentService.list(Condition.getQueryWrapper(student));
		return R.data(list);
	}

	@GetMapping("/client/is_exits_student_by_student_no")
	public R<Boolean> isExitsStudentByStudentNo(@RequestParam(value = "studentNo") String studentNo){
	    // A count above zero becomes true, so duplicate student numbers also answer true.
	    return R.data(studentService.count(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,studentNo)) > 0);
    }

	@GetMapping("/client/get_by_idtype_idcard_studentname")
	public R<Student> getByIdtypeIdcardStudentName(@RequestParam(value = "idType") String idType,
												   @RequestParam(value = "idCard") String idCard,
												   @RequestParam(value = "studentName") String studentName){
		// All three values must match exactly; as with the number lookup, several matching rows
		// make getOne throw.
		Student student = studentService.getOne(Wrappers.<Student>lambdaQuery()
															.eq(Student::getIdType,idType)
															.eq(Student::getIdCard,idCard)
															.eq(Student::getStudentName,studentName));
		if (student != null){
			return R.data(student);
		}
		return R.fail("该学生不存在");
	}

	@GetMapping("/client/get_by_idtype_idcard_studentname_absenteed")
	public R<Student> getByIdtypeIdcardStudentNameAbsenteed(@RequestParam(value = "idType") String idType,
															@RequestParam(value = "idCard") String idCard,
															@RequestParam(value = "studentName") String studentName){
		// Same lookup as above with one extra condition: IsAbsentee must equal the string "1".
		Student student = studentService.getOne(Wrappers.<Student>lambdaQuery()
														 .eq(Student::getIdType,idType)
														 .eq(Student::getIdCard,idCard)
														 .eq(Student::getStudentName,studentName)
														 .eq(Student::getIsAbsentee,"1"));
		if (student != null){
			return R.data(student);
		}
		return R.fail("该学生不存在");
	}

	@PostMapping("/client/remove-by-ids")
	public R<Boolean> removeByIds(@RequestParam(value = "ids") String ids) {
		// The ids string is passed through untouched; its format and splitting are left to
		// removeStudentAndUser.
		return R.data(studentService.removeStudentAndUser(ids));
	}

	@PostMapping("/client/student-update-status")
	public R<?> updateStatus(StudentDTO student) {
		return R.data(studentService.updateStatus(student));
	}

	@PostMapping("/client/student-update-bank")
	public R<?> updateBank(Student student) {
		return R.data(studentService.updateBankInfo(student));
	}

	@GetMapping("/client/teacher-list-by-student-id")
	public R<List<TeacherVO>> getTeacherListByStudentId(String studentId) {
		// Blank or null ids are refused before Long.valueOf, which would throw on them; a
		// non-numeric id such as "abc" still throws NumberFormatException.
		if (StrUtil.isBlank(studentId)) {
			return R.fail("参数为空");
		}
		return R.data(studentService.getMyTeacher(Long.valueOf(studentId)));
	}

	@GetMapping("/client/student_all_no_id")
	public R<Map<String, Long>> getAllStudentNoAndId(@RequestParam("tenantId") String tenantId) {
		return R.data(studentService.getStudentNoAndId(tenantId));
	}

	public R<Long> getStudentTotalCount() {
		// Counts only students whose status column is exactly "01"; students in any other status
		// are left out.
		long count = studentService.count(Wrappers.<Student>lambdaQuery().eq(Student::getStatus, "01"));
		return R.data(count);
	}

	@GetMapping("/client/student-count-by-dept")
	public R<Long> getStudentByDept(String detpIds) {
		// Returns the service's R directly, as getListByKeyword does.
		return studentService.getStudentByDept(detpIds);
	}

	@GetMapping("/client/student-num-by-classes")
	public R<Long> getStudentNumByClasses(@RequestParam(value = "classIdList") List<String> classIdList) {
		// Class ids arrive as strings here, unlike the Long ids used by getStudentByTeacher.
		return R.data(studentService.getStudentNumByClasses(classIdList));
	}

	@GetMapping("/client/student-by-teacher")
	public R<List<StudentVO>> getStudentByTeacher(@RequestParam(value = "keyword") String keyword,
												  @RequestParam(value = "classIds") List<Long> classIds) {
		return R.data(studentService.getListByKeyword(keyword, classIds));
	}

	@Override
	public R<Boolean> submitEnrolList(List<StudentEnrol> studentEnrolList) {
		// All enrolment rows go through one saveBatch call, and the boolean it returns becomes the
		// data.
		return R.data(studentEnrolService.saveBatch(studentEnrolList));
	}

	@GetMapping("/client/student-by-teacherid")
	public R<Integer> getStudentNumByTeacherId(@RequestParam(value = "teacherId") Long teacherId) {
		return R.data(studentService.getStudentNumByTeacherId(teacherId));
	}

	@PostMapping("/client/update-by-id")
	public R<?> updateById(Student student) {
		// The whole "basedata:student" cache is cleared, not just this student's entry, and this
		// happens after the update runs.
		boolean updated = studentService.updateById(student);
		// Runs whether updated is true or false, so an update that changed no row still empties
		// the cache; if updateById throws, the clear is skipped.
		CacheUtil.clear(CacheConstant.STUDENT_ALL_CACHE);
		return R.data(updated);
	}

	@GetMapping("/client/student-list-by-teacher")
	public R<List> getStudentListByTeacher(Long teacherId,List<Long> deptIdList) {

		return R.data(studentService.getStudentListByTeacher(teacherId,deptIdList));
	}

	@PostMapping("/client/student-update-grade-batch")
	public R<Boolean> updateGradeBatch(StudentDTOBatch studentDTOBatch) {
		// Grade updates for the whole batch go through one service call that also receives the
		// batch's user.
		return R.data(studentService.updateGradeBatch(studentDTOBatch.getStudentDTOList(),studentDTOBatch.getUser()));
	}

	@GetMapping("/client/student-nos-by-id")
	public R<StuNosVO> getStudentNosById(Long id) {
		return R.data(studentService.getStudentNosById(id));
	}

	@Override
	@GetMapping("/client/student-snapshot-by-teacher")
	public R<List<StudentSnapshotCache>> getStudentSnapshotByTeacher(@RequestParam("classIdList") List<Long> classIdList) {
		return R.data(studentService.getSnapshotStudentByClassId(classIdList));
	}

	@Override
	@GetMapping("/client/get_student-snapshot")
	public R<Map<String, StudentSnapshotCache>> getStudentSnapshot() {
		return R.data(studentService.getStudentSnapshot());
	}

	@GetMapping("/client/student-all-info-by-id")
	public R<StudentVO> getStudentAllInfoById(Long studentId) {
		// Calls the service's getStudentById with the Long id, which is a different service method
		// from the getDetailById that the getStudentById endpoint above uses.
		return R.data(studentService.getStudentById(studentId));
	}

	@PostMapping("/client/update-base-info")
	public R<?> updateBaseInfo(Student student) {
		return R.data(studentService.updateBaseInfo(student));
	}

	@Override
	public R<StudentVO> getDetailById(Long studentId) {
		// String.valueOf on a null Long gives the string "null", so a null studentId reaches
		// getDetailById as "null" rather than as null.
		return R.data(studentService.getDetailById(String.valueOf(studentId)));
	}

}
