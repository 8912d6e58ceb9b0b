/*
 * Serves a GET endpoint that returns the single final-summary record for one student id and school
 * year, wrapped in R, and keeps it out of the Swagger docs.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentFinalSummary;
import com.drarara.basedata.service.IStudentFinalSummaryService;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 学生期末总结 feign实现类
 */
@ApiIgnore()
@RestController
public class StudentFinalSummaryClient implements IStudentFinalSummaryClient {

	@Autowired
	private IStudentFinalSummaryService studentFinalSummaryService;

	@Override
	@GetMapping("/client/student-final-summary-list")
	public R<StudentFinalSummary> getStudentFinalSummary(Long studentId, String schoolYear) {
		// Both conditions are ANDed together; getOne throws if more than one row matches and
		// returns null when none does.
		StudentFinalSummary entity = studentFinalSummaryService.getOne(Wrappers.<StudentFinalSummary>lambdaQuery().eq(StudentFinalSummary::getStudentId, studentId).eq(StudentFinalSummary::getSchoolYear,schoolYear));
		return R.data(entity);
	}
}
