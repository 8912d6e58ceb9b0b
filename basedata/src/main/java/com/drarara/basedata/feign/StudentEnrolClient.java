/*
 * Lets other services read a student's enrolment record by id and save it. Both calls are
 * delegated to IStudentEnrolService, and the results are wrapped in R.data.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.service.IStudentEnrolService;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 *  学生登记信息表Feign实现类
 *
 */
@ApiIgnore
@RestController
public class StudentEnrolClient implements IStudentEnrolClient {
	@Autowired
	private IStudentEnrolService studentEnrolService;

	/**
	 * 通过studentId 获取学生登记信息表
	 */
	@Override
	@GetMapping("/client/student-enrol-by-id")
	public R<StudentEnrol> getStudentEnrol(Long studentId) {
        // Passes the student id to the primary-key lookup, so a row is found only if its primary
        // key equals that id; otherwise the result is R.data(null).
        StudentEnrol studentEnrol = studentEnrolService.getById(studentId);
		return R.data(studentEnrol);
	}

	/**
	 * 保存或修改学生登记信息
	 */
	@Override
	@PostMapping("/client/save-or-update-student-enrol")
	public R<Boolean> saveOrUpdate(StudentEnrol studentEnrol) {
		// The service's boolean is carried in R.data, so the caller reads success from the data
		// field.
		return R.data(studentEnrolService.saveOrUpdateStudentEnrol(studentEnrol));
	}

}
