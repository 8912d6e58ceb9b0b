/*
 * Returns all course rows linked to one teacher through an HTTP GET endpoint, matching on teacher
 * id with a lambda query and wrapping the list in R.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.TeacherCourse;
import com.drarara.basedata.service.ITeacherCourseService;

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
public class TeacherCourseClient implements ITeacherCourseClient {

	private ITeacherCourseService teacherCourseService;

	@Override
	@GetMapping("/client/teacher-course-list")
	public R<List<TeacherCourse>> getTeacherCourseList(Long teacherId) {
		// No matching rows gives an empty list inside a successful R.
		return R.data(teacherCourseService.list(Wrappers.<TeacherCourse>lambdaQuery().eq(TeacherCourse::getTeacherId,teacherId)));
	}
}
