/*
 * Lets other services fetch a student's contact record and save or update it, delegating to the
 * student-connection service.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.service.IStudentConnectionService;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 学生联系信息 Feign接口类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentConnectionClient implements IStudentConnectionClient {

	private IStudentConnectionService studentConnectionService;

	@GetMapping("/client/student-connection")
	public R<StudentConnection> getStudentConnection(Long studentId) {
		// The student id is used as the record's primary key, so each student has at most one
		// contact record.
		StudentConnection one = studentConnectionService.getById(studentId);
		return R.data(one);
	}

	@PostMapping("/client/student-connection-saveupdate")
	public R saveOrUpdate(@RequestBody StudentConnection studentConnection) {
		// The body is read as JSON because of @RequestBody, and the service's boolean becomes the
		// R status.
		return R.status(studentConnectionService.saveOrUpdateStudentConnection(studentConnection));
	}

}
