/*
 * Returns every honor row recorded for one teacher through an HTTP GET endpoint, filtered on
 * teacher id and wrapped in R.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.TeacherHonor;
import com.drarara.basedata.service.ITeacherHonorService;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Feign接口实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class TeacherHonorClient implements ITeacherHonorClient {

	private ITeacherHonorService teacherHonorService;

	@Override
	@GetMapping("/client/teacher-honor-list")
	public R<List<TeacherHonor>> getTeacherHonorList(Long teacherId) {
		// A teacher with no honors gets an empty list in a successful R rather than an error.
		return R.data(teacherHonorService.list(Wrappers.<TeacherHonor>lambdaQuery().eq(TeacherHonor::getTeacherId,teacherId)));
	}
}
