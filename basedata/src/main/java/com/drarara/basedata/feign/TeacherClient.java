/*
 * Maps HTTP endpoints onto the teacher service: lookups by primary key, teacher number or current
 * position, a single update, teacher ids for a list of departments, a per-tenant map from teacher
 * number to cached teacher, and bulk save and update. Most methods just wrap the service result in
 * R. The bulk methods build a BladeUser from the userId and tenantId request values and pass it to
 * the service as the operator.
 */
package com.drarara.basedata.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.service.ITeacherService;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Feign接口实现类
 *
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class TeacherClient implements ITeacherClient {

	private ITeacherService teacherService;

	@Override
	@GetMapping("/client/teacher-by-id")
	public R<Teacher> getTeacherById(String id) {
		return R.data(teacherService.getById(id));
	}

	@Override
	@PostMapping("/client/update-teacher-by-id")
	public R<Boolean> updateTeacherById(@RequestBody TeacherDTO teacherDTO) {
		// A missing body or id fails before the service is called, with a message saying the key
		// cannot be empty.
		if(teacherDTO == null||teacherDTO.getId() == null){
			return R.fail("主键不能为空");
		}
		return R.data(teacherService.updateTeacher(teacherDTO));
	}

	@Override
	@GetMapping("/client/teacher-by-no")
	public R<Teacher> getTeacherByNo(String teacherNo) {
		// Matches on teacher number; when no teacher has it, R carries null data.
		Teacher teacher = teacherService.getOne(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getTeacherNo,teacherNo));
		return R.data(teacher);
	}

	@Override
	@GetMapping("/client/list_by_current_position")
	public R<List<Teacher>> listByCurrentPosition(String currentPosition) {
		// Exact match on current position; no match gives an empty list.
		List<Teacher> list = teacherService.list(Wrappers.<Teacher>lambdaQuery().eq(Teacher::getCurrentPosition, currentPosition));
		return R.data(list);
	}

	/**
	 * 根据部门列表获取教师id列表
	 * @param deptIdList
	 * @return
	 */
	@GetMapping("/client/id-list-by-dept-list")
	public R<List<Long>> getTeacherIdsByDeptList(List<Long> deptIdList){
		// Returns the ids of teachers that the service finds for the given departments.
		return R.data(teacherService.getTeacherIdsByDeptList(deptIdList));
	}

	@GetMapping("/client/teacher-map-no-to-teacher")
	@Override
	public R<Map<String, TeacherCache>> getTeacherMapNoToTeacher(String tenantId) {
		// The map is keyed by teacher number, and the tenant id is passed through to the service
		// to scope it.
		return R.data(teacherService.getTeacherMapNoToTeacher(tenantId));
	}

	/**
	 * 保存老师（操作人为 userId，租户为 tenantId）
	 */
	@Override
	@PostMapping("/client/save-teacher-list")
	public R<Boolean> saveTeacherList(@RequestBody List<Teacher> teacherList, Long userId, String tenantId) {
		// Only userId and tenantId are set on this BladeUser; its other fields keep their
		// defaults.
		BladeUser user = new BladeUser();
		user.setUserId(userId);
		user.setTenantId(tenantId);
		return R.data(teacherService.saveTeacherList(teacherList, user));
	}

	/**
	 * 修改老师（操作人为 userId，租户为 tenantId）
	 */
	@Override
	@PostMapping("/client/update-teacher-list")
	public R<Boolean> updateTeacherList(@RequestBody List<Teacher> teacherList, Long userId, String tenantId) {
		// Builds the operator in the same way as the bulk save, then hands the list to the
		// service's bulk update.
		BladeUser user = new BladeUser();
		user.setUserId(userId);
		user.setTenantId(tenantId);
		return R.data(teacherService.updateTeacherList(teacherList, user));
	}

}
