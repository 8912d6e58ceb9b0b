/*
 * Declares remote lookups of a person record on the drarara-basedata service, by account or by id,
 * both returning a TeacherStudentDTO, plus a lookup of the person's type by account.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.TeacherStudentDTO;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <p>
 * 教师学工映射表 Feign接口
 * </p>
 */
@FeignClient(
	value = "drarara-basedata"
)
public interface ITeacherStudentClient {

	String API_PREFIX = "/client";
	String TEACHER_STUDENT_BY_ACCOUNT = "/client/teacher_student-by-account";
	String TEACHER_STUDENT_BY_ID = "/client/teacher_student-by-id";
	String TEACHER_STUDENT_INFO = "/client/teacher_student-info";
	String TEACHER_STUDENT_TYPE_BY_ACCOUNT = "/client/teacher_student-type-by-account";


	/** 根据账号获取人员信息 */
	@GetMapping(TEACHER_STUDENT_BY_ACCOUNT)
	R<TeacherStudentDTO> getTeacherStudentByAccount(@RequestParam("account") String account);

	/** 根据Id获取人员信息 */
	@GetMapping(TEACHER_STUDENT_BY_ID)
	R<TeacherStudentDTO> getTeacherStudentById(@RequestParam("id") String id);

	/**
	 * The type comes back as a plain String whose values are defined by the server; the account is
	 * sent as a query parameter.
	 */
	@GetMapping(TEACHER_STUDENT_TYPE_BY_ACCOUNT)
	R<String> getTeacherStudentTypeByAccount(@RequestParam("account") String account);
}
