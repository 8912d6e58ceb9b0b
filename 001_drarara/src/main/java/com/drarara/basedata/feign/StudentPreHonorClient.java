/*
 * Serves a GET endpoint that returns all pre-enrollment honors of one student, ordered by the date
 * each was obtained, wrapped in an R result, using a filtered query on the injected service.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentPreHonor;
import com.drarara.basedata.service.IStudentPreHonorService;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * StudentPreHonor Feign实现类
 *
 */
@ApiIgnore
@RestController
public class StudentPreHonorClient implements IStudentPreHonorClient {

	@Autowired
	private IStudentPreHonorService studentPreHonorService;

	@Override
	@GetMapping("/client/student-pre-honor-list")
	public R<List<StudentPreHonor>> getStudentPreHonorList(Long studentId) {
		// The query filters on studentId and sorts by obtain date, oldest first; a student with no
		// honors gets an empty list rather than an error.
		List<StudentPreHonor> list = studentPreHonorService.list(Wrappers.<StudentPreHonor>lambdaQuery().eq(StudentPreHonor::getStudentId, studentId)
			.orderByAsc(StudentPreHonor::getObtainDate));
		return R.data(list);
	}
}
