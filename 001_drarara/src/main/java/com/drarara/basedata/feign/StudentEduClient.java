/*
 * Serves a GET endpoint that returns all education records of one student, oldest enrollment
 * first, wrapped in an R result, by handing a filtered query to the injected service.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentEdu;
import com.drarara.basedata.service.IStudentEduService;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * StudentEdu Feign实现类
 *
 */
@ApiIgnore
@RestController
public class StudentEduClient implements IStudentEduClient {

	@Autowired
	private IStudentEduService studentEduService;

	@Override
	@GetMapping("/client/student-edu-list")
	public R<List<StudentEdu>> getStudentEduList(Long studentId) {
		// The query filters on studentId and sorts ascending by enrollment date; a student with no
		// records gets an empty list.
		List<StudentEdu> list = studentEduService.list(Wrappers.<StudentEdu>lambdaQuery().eq(StudentEdu::getStudentId, studentId)
			.orderByAsc(StudentEdu::getEnrollmentDate));
		// R.data wraps the list as a success result.
		return R.data(list);
	}
}
