/*
 * Gives other services a student's honour titles: all StudentPreHonor rows whose studentId equals
 * the given id, returned in R.data.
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
 * description 学生荣誉称号表 Feign实现类
 *
 */
@ApiIgnore
@RestController
public class StudentPreHonorClient implements IStudentPreHonorClient {
	/**
	 * Set by Spring field injection.
	 */
	@Autowired
	private IStudentPreHonorService studentPreHonorService;

	/**
	 * 获取列表
	 *
	 * @param studentId
	 * @return
	 */
	@GetMapping("/client/student-pre-honor-list")
	@Override
	public R<List<StudentPreHonor>> getStudentPreHonorList(Long studentId) {
		// Filters on the studentId column, so several honours per student all come back; if there
		// are none, the result is an empty list.
		List<StudentPreHonor> list = studentPreHonorService.list(Wrappers.<StudentPreHonor>lambdaQuery().eq(StudentPreHonor::getStudentId, studentId));
		return R.data(list);
	}

}
