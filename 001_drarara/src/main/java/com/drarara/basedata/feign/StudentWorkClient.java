/*
 * Serves a GET endpoint that returns all work-history records of one student, earliest start date
 * first, wrapped in an R result, using a filtered query on the injected service.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentWork;
import com.drarara.basedata.service.IStudentWorkService;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * StudentWork Feign实现类
 *
 */
@ApiIgnore
@RestController
public class StudentWorkClient implements IStudentWorkClient {

	@Autowired
	private IStudentWorkService studentWorkService;

	@Override
	@GetMapping("/client/student-work-list")
	public R<List<StudentWork>> getStudentWorkList(Long studentId) {
		// The query filters on studentId and sorts ascending by start date; a student with no
		// records gets an empty list.
		List<StudentWork> list = studentWorkService.list(Wrappers.<StudentWork>lambdaQuery().eq(StudentWork::getStudentId, studentId)
			.orderByAsc(StudentWork::getStartDate));
		return R.data(list);
	}
}
