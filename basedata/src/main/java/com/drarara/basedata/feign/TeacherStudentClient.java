/*
 * Resolves an account number or an id to a person by searching the teacher table first and then
 * the student table. It returns a TeacherStudentDTO whose isExist flag shows whether either table
 * matched. Two further endpoints pass paging and type lookup to the teacher and teacher-student
 * services. The three services arrive through the Lombok all-args constructor, which Spring uses
 * for injection.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.constant.TeacherStudentConstant;
import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.basedata.service.ITeacherStudentService;

import lombok.AllArgsConstructor;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * TeacherStudent Feign实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class TeacherStudentClient implements ITeacherStudentClient {

	private ITeacherService teacherService;
	private IStudentService studentService;
	private ITeacherStudentService teacherStudentService;

	@Override
	@GetMapping("/client/teacher_student-by-account")
	public R<TeacherStudentDTO> getTeacherStudentByAccount(String account) {
		TeacherStudentDTO teacherStudentDTO = new TeacherStudentDTO();
		// Starting as false means a miss in both tables still returns a DTO, not null, with
		// isExist false.
		teacherStudentDTO.setIsExist(Boolean.FALSE);
		// Teachers are checked first, so an account that is both a teacher number and a student
		// number resolves to the teacher.
		Teacher teacher = teacherService.getOne(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTeacherNo, account));
		if(teacher!=null){
			teacherStudentDTO.setUserId(teacher.getId());
			teacherStudentDTO.setNo(teacher.getTeacherNo());
			teacherStudentDTO.setName(teacher.getTeacherName());
			// Only the teacher branch fills phone; for students it stays unset.
			teacherStudentDTO.setPhone(teacher.getPhone());
			teacherStudentDTO.setIsExist(Boolean.TRUE);
		} else {
			// The student table is searched only when no teacher matched.
			Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo, account));
			if(student!=null){
				teacherStudentDTO.setUserId(student.getId());
				teacherStudentDTO.setNo(student.getStudentNo());
				teacherStudentDTO.setName(student.getStudentName());
				teacherStudentDTO.setIsExist(Boolean.TRUE);
			}
		}
		return R.data(teacherStudentDTO);
	}

	@Override
	@GetMapping("/client/teacher_student-by-id")
	public R<TeacherStudentDTO> getTeacherStudentById(String id) {
		TeacherStudentDTO teacherStudentDTO = new TeacherStudentDTO();
		teacherStudentDTO.setIsExist(Boolean.FALSE);
		Teacher teacher = teacherService.getOne(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getId, id));
		if(teacher!=null){
			teacherStudentDTO.setUserId(teacher.getId());
			teacherStudentDTO.setNo(teacher.getTeacherNo());
			teacherStudentDTO.setName(teacher.getTeacherName());
			teacherStudentDTO.setPhone(teacher.getPhone());
			teacherStudentDTO.setIsExist(Boolean.TRUE);
			// Unlike the by-account lookup, this one records which table matched in identity;
			// identity stays unset when neither table matches.
			teacherStudentDTO.setIdentity(TeacherStudentConstant.TEACHER_STUDENT_TYPE_TEACHER);
		} else {
			Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getId, id));
			if(student!=null){
				teacherStudentDTO.setUserId(student.getId());
				teacherStudentDTO.setNo(student.getStudentNo());
				teacherStudentDTO.setName(student.getStudentName());
				teacherStudentDTO.setIsExist(Boolean.TRUE);
				teacherStudentDTO.setIdentity(TeacherStudentConstant.TEACHER_STUDENT_TYPE_STUDENT);
			}
		}
		return R.data(teacherStudentDTO);
	}

	@Override
	@PostMapping("/client/teacher_student-info")
	public R<Page<TeacherStudentDTO>> getTeacherStudentInfo(Query query,TeacherStudentDTO teacher) {
		// Condition.getPage builds the page from query; the cast to Page succeeds only when the
		// service returns a Page, and any other IPage type would throw ClassCastException.
		return R.data((Page<TeacherStudentDTO>) teacherService.getTeacherStudentInfo(Condition.getPage(query), teacher));
	}

	@Override
	@GetMapping("/client/teacher_student-type-by-account")
	public R<String> getTeacherStudentTypeByAccount(String account) {
		// The type string comes straight from the teacher-student service.
		return R.data(teacherStudentService.getTypeByAccount(account));
	}
}
