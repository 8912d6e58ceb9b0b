/*
 * Declares a one-method OpenFeign client that asks drarara-basedata for the innovation records of
 * one student, sent as the studentId query parameter, and gets a list back wrapped in R.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentInnovation;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 学生创新能力表
 * 对外接口
 *
 */
@FeignClient(
	value = "drarara-basedata"
)
public interface IStudentInnovationClient {

	String API_PREFIX = "/client";
	String STUDENT_INNOVATION_LIST = API_PREFIX + "/student-innovation-list";

	/**
	 * 获得学生创新能力列表
	 */
	@GetMapping(STUDENT_INNOVATION_LIST)
	R<List<StudentInnovation>> getStudentInnovationList(@RequestParam("studentId") Long studentId);


}
