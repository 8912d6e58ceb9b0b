/*
 * Gives other services a student's education-history rows: every StudentEdu row whose studentId
 * equals the given id, returned through R.data.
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
 * description 学生教育经历表 Feign实现类
 *
 */
@ApiIgnore
@RestController
public class StudentEduClient implements IStudentEduClient {
	/**
	 * Set by Spring field injection, not through a constructor.
	 */
	@Autowired
	private IStudentEduService studentEduService;

	/**
	 * 获取列表
	 *
	 * @param studentId
	 * @return
	 */
	@GetMapping("/client/student-edu-list")
	@Override
	public R<List<StudentEdu>> getStudentEduList(Long studentId) {
		// A student with no rows gets an empty list, because MyBatis-Plus list returns an empty
		// list rather than null.
		List<StudentEdu> list = studentEduService.list(Wrappers.<StudentEdu>lambdaQuery().eq(StudentEdu::getStudentId, studentId));
		return R.data(list);
	}

}
