/*
 * Declares an OpenFeign client for teacher records on the drarara-basedata service: single lookups
 * by id or number, a number-to-cache-entry map per tenant, lists by position or department, and
 * single and batch updates or saves. Each method is one HTTP call at API_PREFIX plus a constant
 * below, with replies wrapped in R and no state held here.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherCache;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 基础信息教师_教师信息表
 * 对外接口
 *
 */
@FeignClient(
	value = "drarara-basedata"
)
public interface ITeacherClient {

    String API_PREFIX = "/client";
	String TEACHER_BY_ID = API_PREFIX + "/teacher-by-id";
	String UPDATE_TEACHER_BY_ID = API_PREFIX + "/update-teacher-by-id";
	String TEACHER_BY_NO = API_PREFIX + "/teacher-by-no";
	String TEACHER_MAP_NO_TO_TEACHER = API_PREFIX + "/teacher-map-no-to-teacher";
	/**
	 * Written with underscores, unlike the hyphenated paths around it, and must stay so to match
	 * the server.
	 */
	String LIST_BY_CURRENT_POSITION = API_PREFIX + "/list_by_current_position";
	String ID_LIST_BY_DEPT_LIST = API_PREFIX + "/id-list-by-dept-list";
	/**
	 * The batch update and save calls post the teacher list as the body and carry userId and
	 * tenantId as query parameters beside it.
	 */
	String UPDATE_TEACHER_LIST = API_PREFIX + "/update-teacher-list";
	String SAVE_TEACHER_LIST = API_PREFIX + "/save-teacher-list";

	/**
	 * 通过id查找老师
	 * @param id
	 * @return
	 */
	@GetMapping(TEACHER_BY_ID)
	R<Teacher> getTeacherById(@RequestParam("id") String id);

	/**
	 * 修改老师信息
	 * @param teacher
	 * @return
	 */
	@PostMapping(UPDATE_TEACHER_BY_ID)
	R<Boolean> updateTeacherById(@RequestBody TeacherDTO teacher);

	/**
	 * The Java parameter is named no, but it goes out as the teacherNo query parameter.
	 */
	@GetMapping(TEACHER_BY_NO)
	R<Teacher> getTeacherByNo(@RequestParam("teacherNo") String no);

	/**
	 * The map is built on the server for one tenantId; its keys are Strings and its values are
	 * TeacherCache entries, not full Teacher rows.
	 */
	@GetMapping(TEACHER_MAP_NO_TO_TEACHER)
	R<Map<String, TeacherCache>> getTeacherMapNoToTeacher(@RequestParam("tenantId") String tenantId);

	@GetMapping(LIST_BY_CURRENT_POSITION)
	R<List<Teacher>> listByCurrentPosition(@RequestParam("currentPosition") String currentPosition);

	@GetMapping(ID_LIST_BY_DEPT_LIST)
	R<List<Long>> getTeacherIdsByDeptList(@RequestParam("deptIdList") List<Long> deptIdList);

	/**
	 * 修改老师
	 * @param teacherList
	 * @param userId
	 * @param tenantId
	 * @return
	 */
	@PostMapping(UPDATE_TEACHER_LIST)
	R<Boolean> updateTeacherList(@RequestBody List<Teacher> teacherList,@RequestParam("userId") Long userId,@RequestParam("tenantId") String tenantId);

	/**
	 * 保存老师
	 * @param teacherList
	 * @param userId
	 * @param tenantId
	 * @return
	 */
	@PostMapping(SAVE_TEACHER_LIST)
	R<Boolean> saveTeacherList(@RequestBody List<Teacher> teacherList,@RequestParam("userId") Long userId,@RequestParam("tenantId") String tenantId);
}
