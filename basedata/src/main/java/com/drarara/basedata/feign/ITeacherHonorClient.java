package com.drarara.basedata.feign;

import com.drarara.basedata.entity.TeacherHonor;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Remote client for drarara-basedata. The honor list is looked up by teacherId, which must match
 * the server parameter name.
 */
@FeignClient("drarara-basedata")
public interface ITeacherHonorClient {

	String API_PREFIX = "/client";
	String TEACHER_HONOR_LIST = API_PREFIX + "/teacher-honor-list";

	/**
	 * 获取教师荣誉列表
	 */
	@GetMapping(TEACHER_HONOR_LIST)
	R<List<TeacherHonor>> getTeacherHonorList(@RequestParam("teacherId") Long teacherId);
	
}
