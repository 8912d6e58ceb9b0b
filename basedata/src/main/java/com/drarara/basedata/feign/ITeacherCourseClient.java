package com.drarara.basedata.feign;

import com.drarara.basedata.entity.TeacherCourse;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Remote client for drarara-basedata. The teacherId query name must stay identical to the
 * server's parameter name.
 */
@FeignClient("drarara-basedata")
public interface ITeacherCourseClient {

	String API_PREFIX = "/client";
	String TEACHER_COURSE_LIST = API_PREFIX + "/teacher-course-list";

	/**
	 * 获取教师课程列表
	 */
	@GetMapping(TEACHER_COURSE_LIST)
	R<List<TeacherCourse>> getTeacherCourseList(@RequestParam("teacherId") Long teacherId);
	
}
