/*
 * Declares a one-method OpenFeign client that fetches a student's final summary from
 * drarara-basedata, sending studentId and schoolYear as query parameters and receiving a single
 * record wrapped in R.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentFinalSummary;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 学生终期汇总表
 * 对外接口
 *
 */
@FeignClient(
	value = "drarara-basedata"
)
public interface IStudentFinalSummaryClient {

	String API_PREFIX = "/client";
	String STUDENT_FINAL_SUMMARY_LIST = API_PREFIX + "/student-final-summary-list";

	/**
	 * 获得学生学年汇总
	 */
	@GetMapping(STUDENT_FINAL_SUMMARY_LIST)
	R<StudentFinalSummary> getStudentFinalSummary(@RequestParam("studentId") Long studentId,@RequestParam("schoolYear") String schoolYear);


}
