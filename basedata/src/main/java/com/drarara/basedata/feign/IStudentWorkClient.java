package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentWork;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Feign proxy to the drarara-basedata service. The path and the studentId parameter name must
 * match the server endpoint exactly.
 */
@FeignClient("drarara-basedata")
public interface IStudentWorkClient {

	String API_PREFIX = "/client";
	String STUDENT_WORK_LIST = API_PREFIX + "/student-work-list";

	/**
	 * 获取学生作品列表
	 */
	@GetMapping(STUDENT_WORK_LIST)
	R<List<StudentWork>> getStudentWorkList(@RequestParam("studentId") Long studentId);
	
}
