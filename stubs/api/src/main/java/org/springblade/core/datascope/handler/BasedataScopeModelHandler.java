/*
 * Stand-in (part of the stand-in for the data-scope members that the served blade-core-datascope
 * 3.7.1 lacks): the ScopeModelHandler bean. The served methods are handed on to the served
 * BladeScopeModelHandler (a user without a role id has no scope by mapper); the added ones read
 * the base-data tables through JDBC:
 * getAdminBuildingIds - the buildings assigned to the user in dorm_user_building;
 * getManagerDeptIds   - the departments the user manages in STUWORK_DEPT_MANAGER;
 * getGradeClassIds    - every class of the same department and grade as a class the user is
 *                       assigned to in base_class_teacher.
 */
package org.springblade.core.datascope.handler;

import org.springblade.core.datascope.model.DataScopeModel;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.Collections;
import java.util.List;

public class BasedataScopeModelHandler implements ScopeModelHandler {

	private final JdbcTemplate jdbcTemplate;
	private final BladeScopeModelHandler served;

	public BasedataScopeModelHandler(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
		this.served = new BladeScopeModelHandler(jdbcTemplate);
	}

	@Override
	public DataScopeModel getDataScopeByMapper(String mapperId, String roleId) {
		// no role id, no scope of a role (the served lookup would build "role_id in ()")
		return StringUtil.isBlank(roleId) ? null : served.getDataScopeByMapper(mapperId, roleId);
	}

	@Override
	public DataScopeModel getDataScopeByCode(String code) {
		return served.getDataScopeByCode(code);
	}

	@Override
	public List<Long> getDeptAncestors(Long deptId) {
		return served.getDeptAncestors(deptId);
	}

	@Override
	public List<Long> getAdminBuildingIds(Long userId) {
		if (userId == null) {
			return Collections.emptyList();
		}
		return jdbcTemplate.queryForList("SELECT DISTINCT building_id FROM dorm_user_building"
			+ " WHERE is_deleted = 0 AND resources_type = 'building' AND user_id = ?", Long.class, userId);
	}

	@Override
	public List<Long> getGradeClassIds(Long userId) {
		if (userId == null) {
			return Collections.emptyList();
		}
		return jdbcTemplate.queryForList("SELECT DISTINCT c.id FROM base_class c"
			+ " JOIN base_class c0 ON c0.dept_id = c.dept_id AND c0.grade = c.grade AND c0.is_deleted = 0"
			+ " JOIN base_class_teacher ct ON ct.class_id = c0.id AND ct.is_deleted = 0"
			+ " WHERE c.is_deleted = 0 AND ct.teacher_id = ?", Long.class, userId);
	}

	@Override
	public List<Long> getManagerDeptIds(Long userId) {
		if (userId == null) {
			return Collections.emptyList();
		}
		return jdbcTemplate.queryForList("SELECT DISTINCT dept_id FROM STUWORK_DEPT_MANAGER"
			+ " WHERE is_deleted = 0 AND teacher_id = ?", Long.class, userId);
	}

}
