/*
 * Returns to other services a student's work history: every StudentWork row whose studentId equals
 * the given id, wrapped in R.data.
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
 * description 学生工作经历表 Feign实现类
 *
 */
@ApiIgnore
@RestController
public class StudentWorkClient implements IStudentWorkClient {
	/**
	 * Set by Spring field injection.
	 */
	@Autowired
	private IStudentWorkService studentWorkService;

	/**
	 * 获取列表
	 *
	 * @param studentId
	 * @return
	 */
	@GetMapping("/client/student-work-list")
	@Override
	public R<List<StudentWork>> getStudentWorkList(Long studentId) {
		// Selects by the studentId column, so all of the student's jobs are returned; none found
		// gives an empty list.
		List<StudentWork> list = studentWorkService.list(Wrappers.<StudentWork>lambdaQuery().eq(StudentWork::getStudentId, studentId));
		return R.data(list);
	}

}
