/*
 * Returns all scientific-work rows of one teacher through an HTTP GET endpoint, matching on
 * teacher id with a lambda query and wrapping the list in R.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.TeacherScientific;
import com.drarara.basedata.service.ITeacherScientificService;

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
public class TeacherScientificClient implements ITeacherScientificClient {

	private ITeacherScientificService teacherScientificService;

	@Override
	@GetMapping("/client/teacher-scientific-list")
	public R<List<TeacherScientific>> getTeacherScientificList(Long teacherId) {
		// A teacher without such rows yields an empty list inside a successful R.
		return R.data(teacherScientificService.list(Wrappers.<TeacherScientific>lambdaQuery().eq(TeacherScientific::getTeacherId,teacherId)));
	}
}
