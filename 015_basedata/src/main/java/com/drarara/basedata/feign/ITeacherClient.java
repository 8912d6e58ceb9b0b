/*
 * Declares a Spring Cloud OpenFeign client for the drarara-basedata service. Each method becomes
 * an HTTP call to a path built from the shared /client prefix, with its arguments sent as query
 * parameters, or as a JSON body for the update. Every reply comes wrapped in R, so callers unpack
 * it before they use the teacher, map or id list.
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
 * The value is the service name that the proxy resolves, so it must match the name under which the
 * basedata service is reached.
 */
@FeignClient(
	value = "drarara-basedata"
)
public interface ITeacherClient {

	/**
	 * Interface fields are implicitly public static final, so these paths are compile-time
	 * constants that the mapping annotations below can use.
	 */
	String API_PREFIX = "/client";
	String TEACHER_BY_ID = API_PREFIX + "/teacher-by-id";
	String UPDATE_TEACHER_BY_ID = API_PREFIX + "/update-teacher-by-id";
	String TEACHER_BY_NO = API_PREFIX + "/teacher-by-no";
	String TEACHER_MAP_NO_TO_TEACHER = API_PREFIX + "/teacher-map-no-to-teacher";
	/**
	 * Unlike the other paths this one uses underscores, so the request only reaches a server
	 * mapping that uses the same spelling.
	 */
	String LIST_BY_CURRENT_POSITION = API_PREFIX + "/list_by_current_position";
	/**
	 * Used by a GET method, so the whole id list travels in the query string under deptIdList, not
	 * in a body.
	 */
	String ID_LIST_BY_DEPT_LIST = API_PREFIX + "/id-list-by-dept-list";

	/**
	 * 通过id获取teacher
	 *
	 * @param id teacherid
	 * @return teacher
	 */
	@GetMapping(TEACHER_BY_ID)
	R<Teacher> getTeacherById(@RequestParam("id") String id);

	/**
	 * 通过id更新teacher
	 *
	 * @param teacherDTO teacher
	 */
	@PostMapping(UPDATE_TEACHER_BY_ID)
	R<Boolean> updateTeacherById(@RequestBody TeacherDTO teacherDTO);

	/**
	 * 通过工号获取teacher
	 * @param teacherNo 工号
	 * @return teacher
	 */
	@GetMapping(TEACHER_BY_NO)
	R<Teacher> getTeacherByNo(@RequestParam("teacherNo") String teacherNo);

	/**
	 * 通过tenantId获取工号与教师缓存的映射
	 * @param tenantId 租户id
	 * @return 工号与教师缓存的映射
	 */
	@GetMapping(TEACHER_MAP_NO_TO_TEACHER)
	R<Map<String, TeacherCache>> getTeacherMapNoToTeacher(@RequestParam("tenantId") String tenantId);

	/**
	 * 查找老师任教岗位关系
	 * @param currentPosition
	 * @return List<Teacher>
	 */
	@GetMapping(LIST_BY_CURRENT_POSITION)
	R<List<Teacher>> listByCurrentPosition(@RequestParam("currentPosition") String currentPosition);

	/**
	 * 根据系部部门id获取老师id
	 * @param deptIdList 系部id
	 * @return List<Long> teacherIds
	 */
	@GetMapping(ID_LIST_BY_DEPT_LIST)
	R<List<Long>> getTeacherIdsByDeptList(@RequestParam("deptIdList") List<Long> deptIdList);
}
