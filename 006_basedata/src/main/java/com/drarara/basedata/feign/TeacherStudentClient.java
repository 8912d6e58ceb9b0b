/*
 * Exposes HTTP endpoints that resolve an account string or an id to a single person record,
 * checking teachers first and falling back to students, plus a paged teacher-and-student listing
 * delegated to the teacher service. Both lookup methods build a fresh TeacherStudentDTO with
 * isExist set to false, fill it from whichever table matches, and set isExist to true only on a
 * hit. Both lookups wrap the DTO with R.data even when nothing is found, so callers learn about a
 * miss from isExist and not from the response status.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.service.ITeacherService;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Feign接口实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class TeacherStudentClient implements ITeacherStudentClient {

	private ITeacherService teacherService;
	private IStudentService studentService;

	@Override
	@GetMapping("/client/teacher_student-by-account")
	public R<TeacherStudentDTO> getTeacherStudentByAccount(String account) {
		TeacherStudentDTO dto = new TeacherStudentDTO();
		// Starting from false lets a miss on both tables still return a usable DTO, with its
		// identity fields left unset.
		dto.setIsExist(false);
		// 先查找老师
		Teacher teacher = teacherService.getOne(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTeacherNo,account));
		if(teacher != null){
			dto.setUserId(teacher.getId());
			dto.setNo(teacher.getTeacherNo());
			dto.setName(teacher.getTeacherName());
			dto.setPhone(teacher.getPhone());

			dto.setIsExist(true);
		}else{
			// 未找到老师，按学号查学生
			Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getStudentNo,account));
			if(student != null){
				dto.setUserId(student.getId());
				dto.setNo(student.getStudentNo());
				dto.setName(student.getStudentName());

				dto.setIsExist(true);
			}
		}
		return R.data(dto);
	}

	/**
	 * 根据人员id，查找教师或学生信息
	 * @param id
	 * @return
	 */
	@GetMapping("/client/teacher_student-by-id")
	@Override
	public R<TeacherStudentDTO> getTeacherStudentById(String id) {
		TeacherStudentDTO dto = new TeacherStudentDTO();
		dto.setIsExist(false);
		// 先查找老师
		Teacher teacher = teacherService.getOne(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getId,id));
		if(teacher != null){
			dto.setUserId(teacher.getId());
			dto.setNo(teacher.getTeacherNo());
			dto.setName(teacher.getTeacherName());
			dto.setPhone(teacher.getPhone());

			dto.setIsExist(true);
		}else{
			// 未找到老师，查学生
			Student student = studentService.getOne(Wrappers.<Student>lambdaQuery().eq(Student::getId,id));
			if(student != null){
				dto.setUserId(student.getId());
				dto.setNo(student.getStudentNo());
				dto.setName(student.getStudentName());

				dto.setIsExist(true);
			}
		}
		return R.data(dto);
	}

	/**
	 * 老师+学生信息
	 * @param query
	 * @param teacher
	 * @return
	 */
	@GetMapping("/client/teacher_student-info")
	@Override
	public R<IPage<TeacherStudentDTO>> getTeacherStudentInfo(Query query, TeacherStudentDTO teacher) {
		// Condition.getPage turns the paging fields of Query into a page object, and the DTO is
		// passed through as the filter for the teacher service query.
		return R.data(teacherService.getTeacherStudentInfo(Condition.getPage(query),teacher));
	}
}
