/*
 * Gives other services a student's internship records: every StudentIntern row whose studentId
 * equals the given id, wrapped in R.data.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentIntern;
import com.drarara.basedata.service.IStudentInternService;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * description 学生实习经历表 Feign实现类
 *
 */
@ApiIgnore
@RestController
public class StudentInternClient implements IStudentInternClient {
	/**
	 * Set by Spring field injection.
	 */
	@Autowired
	private IStudentInternService studentInternService;

	/**
	 * 获取列表
	 *
	 * @param studentId
	 * @return
	 */
	@GetMapping("/client/student-intern-list")
	@Override
	public R<List<StudentIntern>> getStudentInternList(Long studentId) {
		// Matches on the studentId column, not the primary key, so all of the student's
		// internships come back; an unmatched id yields an empty list.
		List<StudentIntern> list = studentInternService.list(Wrappers.<StudentIntern>lambdaQuery().eq(StudentIntern::getStudentId, studentId));
		return R.data(list);
	}

}
