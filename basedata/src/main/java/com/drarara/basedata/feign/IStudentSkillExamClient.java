/*
 * Declares a one-method OpenFeign client that asks drarara-basedata for one student's skill-exam
 * records, passing studentId as a query parameter and getting a list back wrapped in R.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentSkillExam;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 学生技能证书表
 * 对外接口
 *
 */
@FeignClient(
	value = "drarara-basedata"
)
public interface IStudentSkillExamClient {

	String API_PREFIX = "/client";
	String STUDENT_SKILL_EXAM_LIST = API_PREFIX + "/student-skill-exam-list";

	/**
	 * 获得学生技能证书列表
	 */
	@GetMapping(STUDENT_SKILL_EXAM_LIST)
	R<List<StudentSkillExam>> getStudentSkillExamList(@RequestParam("studentId") Long studentId);


}
