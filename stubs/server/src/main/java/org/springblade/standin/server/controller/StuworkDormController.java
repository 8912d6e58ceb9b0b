/*
 * Stand-in server: the student-work team service's Feign paths (the services' IDeptManagerClient under
 * /client, StuWorkTeamFeign under /teamFeign and /teamManager; tables STUWORK_DEPT_MANAGER,
 * STUWORK_TEAM_MANAGER, standin_class_cadre) and the dorm-stay service's (DormStayFeign; tables
 * standin_student_bed, standin_bed_inspection, and the base-data service's base_beds).
 * A manager row answers as {id: user id, account, name, deptId, teamIdentity, processCheckAuthority (the team
 * row's process_check_authority; "1" when not set)}.
 */
package org.springblade.standin.server.controller;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.RequiredArgsConstructor;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.standin.server.mapper.DeptMapper;
import org.springblade.system.entity.Dept;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RestController
@RequiredArgsConstructor
public class StuworkDormController {

	/** a user as a manager map; role: only users holding a role of this alias, when given */
	private static final String MANAGER_SQL = "select u.id, u.account, u.real_name, u.role_id from blade_user u where u.is_deleted = 0 and u.id = ?";

	private final JdbcTemplate jdbcTemplate;
	private final DeptMapper deptMapper;

	private boolean hasRole(Object roleIds, String roleAlias) {
		if (StringUtil.isBlank(roleAlias)) {
			return true;
		}
		List<String> ids = jdbcTemplate.queryForList("select id from blade_role where is_deleted = 0 and role_alias = ?", String.class, roleAlias);
		String held = "," + (roleIds == null ? "" : roleIds) + ",";
		return ids.stream().anyMatch(id -> held.contains("," + id + ","));
	}

	private Map<String, String> manager(Long userId, Long deptId, String teamIdentity, String checkAuthority, String roleAlias) {
		List<Map<String, Object>> users = jdbcTemplate.queryForList(MANAGER_SQL, userId);
		if (users.isEmpty() || !hasRole(users.get(0).get("role_id"), roleAlias)) {
			return null;
		}
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", String.valueOf(userId));
		m.put("account", String.valueOf(users.get(0).get("account")));
		m.put("name", String.valueOf(users.get(0).get("real_name")));
		m.put("deptId", deptId == null ? "" : String.valueOf(deptId));
		m.put("teamIdentity", teamIdentity == null ? "" : teamIdentity);
		m.put("processCheckAuthority", StringUtil.isBlank(checkAuthority) ? "1" : checkAuthority);
		return m;
	}

	private List<Long> managerIds(Long deptId) {
		return jdbcTemplate.queryForList("select teacher_id from STUWORK_DEPT_MANAGER where is_deleted = 0 and dept_id = ?", Long.class, deptId);
	}

	private List<Map<String, String>> deptManagers(Long deptId, String roleAlias) {
		return managerIds(deptId).stream().map(id -> manager(id, deptId, null, null, roleAlias))
			.filter(m -> m != null).collect(Collectors.toList());
	}

	/** the dept's managers that hold the team identity */
	private List<Map<String, String>> teamManagers(Long deptId, String teamIdentity, String roleAlias) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Long id : managerIds(deptId)) {
			jdbcTemplate.queryForList("select process_check_authority from STUWORK_TEAM_MANAGER where is_deleted = 0 and user_id = ? and team_identity = ?",
					String.class, id, teamIdentity)
				.forEach(authority -> {
					Map<String, String> m = manager(id, deptId, teamIdentity, authority, roleAlias);
					if (m != null) {
						list.add(m);
					}
				});
		}
		return list;
	}

	private List<Dept> managedDepts(Long userId) {
		if (userId == null) {
			return new ArrayList<>();
		}
		List<Long> deptIds = jdbcTemplate.queryForList("select dept_id from STUWORK_DEPT_MANAGER where is_deleted = 0 and teacher_id = ?", Long.class, userId);
		return deptIds.isEmpty() ? new ArrayList<>() : deptMapper.selectList(Wrappers.<Dept>lambdaQuery().in(Dept::getId, deptIds));
	}

	/** the depts the calling user (token forwarded by the service) manages */
	@GetMapping({"/client/get-dept-by-deptManger", "/teamFeign/getDeptByDeptManger"})
	public R<List<Dept>> getDeptByDeptManger() {
		return R.data(managedDepts(SecureUtil.getUserId()));
	}

	@GetMapping("/client/list-deptManager")
	public R<List<Map<String, Object>>> listDeptManager(@RequestParam(value = "type", required = false) String type) {
		return R.data(StringUtil.isBlank(type)
			? jdbcTemplate.queryForList("select id, teacher_id teacherId, dept_id deptId, type from STUWORK_DEPT_MANAGER where is_deleted = 0")
			: jdbcTemplate.queryForList("select id, teacher_id teacherId, dept_id deptId, type from STUWORK_DEPT_MANAGER where is_deleted = 0 and type = ?", type));
	}

	@GetMapping("/client/get-deptManager-by-dept")
	public R<List<Map<String, Object>>> getDeptManagerByDeptRows(@RequestParam("deptId") Long deptId) {
		return R.data(jdbcTemplate.queryForList("select id, teacher_id teacherId, dept_id deptId, type, tenant_id tenantId from STUWORK_DEPT_MANAGER where is_deleted = 0 and dept_id = ?", deptId));
	}

	@GetMapping("/client/get-flowDeptManager-by-dept")
	public R<List<Map<String, Object>>> getFlowDeptManagerRows(@RequestParam("deptId") Long deptId, @RequestParam(value = "deptApprovalRole", required = false) String role) {
		return R.data(deptManagers(deptId, role).stream().map(m -> {
			Map<String, Object> vo = new LinkedHashMap<>();
			vo.put("teacherId", m.get("id"));
			vo.put("deptId", m.get("deptId"));
			vo.put("teacherName", m.get("name"));
			vo.put("teacherNo", m.get("account"));
			return vo;
		}).collect(Collectors.toList()));
	}

	@GetMapping("/client/get_manager_dept_id_by_teacher_id")
	public R<List<Long>> getManagerDeptIdByTeacherId(@RequestParam("teacherId") Long teacherId) {
		return R.data(jdbcTemplate.queryForList("select dept_id from STUWORK_DEPT_MANAGER where is_deleted = 0 and teacher_id = ?", Long.class, teacherId));
	}

	@GetMapping("/teamFeign/getDeptManagerByDept")
	public R<List<Map<String, String>>> getDeptManagerByDept(@RequestParam("deptId") Long deptId) {
		return R.data(deptManagers(deptId, null));
	}

	@GetMapping("/teamFeign/getFlowDeptManagerByDept")
	public R<List<Map<String, String>>> getFlowDeptManagerByDept(@RequestParam("deptId") Long deptId,
																 @RequestParam(value = "deptApprovalRole", required = false) String role) {
		return R.data(deptManagers(deptId, role));
	}

	@GetMapping({"/teamFeign/getFlowDeptManagerByDeptAndTeamIdentity", "/teamFeign/getFlowRoleByDeptAndTeamIdentity"})
	public R<List<Map<String, String>>> getFlowDeptManagerByDeptAndTeamIdentity(@RequestParam("deptId") Long deptId,
																				@RequestParam("teamIdentity") String teamIdentity,
																				@RequestParam(value = "deptApprovalRole", required = false) String role) {
		return R.data(teamManagers(deptId, teamIdentity, role));
	}

	@GetMapping("/teamFeign/getStuCadreByClassId")
	public R<List<Map<String, String>>> getStuCadreByClassId(@RequestParam("classId") Long classId, @RequestParam("cadreCode") String cadreCode) {
		List<Long> ids = jdbcTemplate.queryForList("select student_id from standin_class_cadre where class_id = ? and cadre_code = ?", Long.class, classId, cadreCode);
		return R.data(ids.stream().map(id -> manager(id, null, null, null, null)).filter(m -> m != null).collect(Collectors.toList()));
	}

	/** gives the users (maps with teacherId or userId) the team identity */
	@PostMapping("/teamManager/addIdentityBatch")
	@Transactional(rollbackFor = Exception.class)
	public R addIdentityBatch(@RequestParam("currentUserId") Long currentUserId, @RequestParam("identity") String identity,
							  @RequestBody List<Map<String, String>> userList) {
		for (Map<String, String> u : userList) {
			String userId = u.getOrDefault("teacherId", u.get("userId"));
			if (StringUtil.isBlank(userId)) {
				continue;
			}
			Integer n = jdbcTemplate.queryForObject("select count(*) from STUWORK_TEAM_MANAGER where is_deleted = 0 and user_id = ? and team_identity = ?",
				Integer.class, Long.valueOf(userId), identity);
			if (n == null || n == 0) {
				jdbcTemplate.update("insert into STUWORK_TEAM_MANAGER (id, create_user, create_time, is_deleted, user_id, user_type, team_identity, tenant_id)"
						+ " values (?, ?, ?, 0, ?, ?, ?, ?)", IdWorker.getId(), currentUserId, new Date(), Long.valueOf(userId),
					u.getOrDefault("userType", "teacher"), identity, u.getOrDefault("tenantId", "000000"));
			}
		}
		return R.status(true);
	}

	/** the depts (comma separated, distinct) of the given classes that the teacher manages */
	@PostMapping("/teamFeign/getManagerClassDeptId")
	public R<String> getManagerClassDeptId(@RequestBody List<Long> classIds, @RequestParam("teacherId") Long teacherId) {
		List<Long> managed = jdbcTemplate.queryForList("select dept_id from STUWORK_DEPT_MANAGER where is_deleted = 0 and teacher_id = ?", Long.class, teacherId);
		List<String> deptIds = new ArrayList<>();
		for (Long classId : classIds) {
			jdbcTemplate.queryForList("select dept_id from base_class where id = ?", Long.class, classId).stream()
				.filter(managed::contains).map(String::valueOf).filter(d -> !deptIds.contains(d)).forEach(deptIds::add);
		}
		return R.data(String.join(",", deptIds));
	}

	/** checks the student in to the bed (one bed a student) */
	@GetMapping("/studentbed/thirdPartCheckIn")
	public R thirdPartCheckIn(@RequestParam("stuId") Long stuId, @RequestParam("bedId") Long bedId) {
		jdbcTemplate.update("replace into standin_student_bed (student_id, bed_id, check_in_time) values (?, ?, ?)", stuId, bedId, new Date());
		return R.success("入住成功");
	}

	/** the student's bed: its base_beds row (when there is one) and the check-in time */
	@GetMapping("/studentbed/getInfoByStudentId")
	public R getInfoByStudentId(@RequestParam("studentId") String studentId) {
		List<Map<String, Object>> rows = jdbcTemplate.queryForList("select bed_id, check_in_time from standin_student_bed where student_id = ?", Long.valueOf(studentId));
		if (rows.isEmpty()) {
			return R.data(null);
		}
		Map<String, Object> info = new LinkedHashMap<>(rows.get(0));
		try {
			jdbcTemplate.queryForList("select * from base_beds where id = ?", rows.get(0).get("bed_id")).forEach(info::putAll);
		} catch (RuntimeException e) {
			// no base_beds table: the bed id alone
		}
		return R.data(info);
	}

	@GetMapping("/inspectionbed/getStudentInspectionList")
	public R<List<Map<String, String>>> getStudentInspectionList(@RequestParam("studentId") Long studentId) {
		return R.data(jdbcTemplate.queryForList("select inspection_date, result, remark from standin_bed_inspection where student_id = ? order by id", studentId)
			.stream().map(row -> {
				Map<String, String> m = new LinkedHashMap<>();
				row.forEach((k, v) -> m.put(k, v == null ? "" : String.valueOf(v)));
				return m;
			}).collect(Collectors.toList()));
	}

	@GetMapping("/rpc/student/getManageInfo")
	public R<Map<String, String>> getStuManageInfo(@RequestParam("studentId") String studentId) {
		Map<String, String> m = new LinkedHashMap<>();
		jdbcTemplate.queryForList("select bed_id, check_in_time from standin_student_bed where student_id = ?", Long.valueOf(studentId))
			.forEach(row -> row.forEach((k, v) -> m.put(k, v == null ? "" : String.valueOf(v))));
		return R.data(m);
	}
}
