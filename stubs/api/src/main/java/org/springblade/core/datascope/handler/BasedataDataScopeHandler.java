/*
 * Stand-in (part of the stand-in for the data-scope members that the served blade-core-datascope
 * 3.7.1 lacks): the DataScopeHandler bean used by the served DataScopeInterceptor. The scope model
 * is looked up as the served handler does (by mapper and role, then by resource code, else the
 * @DataAuth values); the five served scope types are handed on to the served
 * BladeDataScopeHandler, the added ones are built here from the user's assignments in the
 * base-data tables:
 * TEACHER_CLASSES       - column in the user's classes (base_class_teacher; head teachers: type 18);
 * BUILDING_ADMIN        - column in ScopeModelHandler.getAdminBuildingIds;
 * DEPT_MANAGER          - column in the managed departments and their ancestors;
 * GRADE_TEACHER_CLASSES - column in ScopeModelHandler.getGradeClassIds;
 * GRADUATE_ADMIN        - dept_id and training_level in the user's BASE_TRAINING_LEVEL_MANAGER rows;
 * FLOOR_MANAGER         - floors the user manages in dorm_user_building (the floor itself, or its
 *                         building/unit), matched on floor_id for rows of another table that carry
 *                         one, else on id;
 * ROOM_MANAGER          - rooms the user manages (the room, its floor or its building/unit),
 *                         matched on room_id for rows of another table that carry one, else on id.
 * An administrator sees all rows, as with the served handler; a user with nothing assigned sees no rows (in (0)). Only numeric ids are put into the SQL.
 */
package org.springblade.core.datascope.handler;

import com.baomidou.mybatisplus.annotation.TableName;
import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.datascope.model.DataScopeModel;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.constant.RoleConstant;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.jdbc.core.JdbcTemplate;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class BasedataDataScopeHandler implements DataScopeHandler {

	private static final String USER_RESOURCES = "SELECT building_id FROM dorm_user_building"
		+ " WHERE is_deleted = 0 AND user_id = ? AND resources_type IN ";
	private static final String MANAGED_FLOORS = "SELECT id FROM base_floors WHERE is_deleted = 0 AND ("
		+ "id IN (" + USER_RESOURCES + "('floor')) OR area_id IN (" + USER_RESOURCES + "('building', 'unit')))";
	private static final String MANAGED_ROOMS = "SELECT id FROM base_rooms WHERE is_deleted = 0 AND ("
		+ "id IN (" + USER_RESOURCES + "('room')) OR floor_id IN (" + MANAGED_FLOORS + ")"
		+ " OR area_id IN (" + USER_RESOURCES + "('building', 'unit')))";

	private final ScopeModelHandler scopeModelHandler;
	private final JdbcTemplate jdbcTemplate;
	private final BladeDataScopeHandler served;

	public BasedataDataScopeHandler(ScopeModelHandler scopeModelHandler, JdbcTemplate jdbcTemplate) {
		this.scopeModelHandler = scopeModelHandler;
		this.jdbcTemplate = jdbcTemplate;
		this.served = new BladeDataScopeHandler(scopeModelHandler);
	}

	@Override
	public String sqlCondition(String mapperId, DataScopeModel dataScope, BladeUser bladeUser, String originalSql) {
		DataScopeModel model = scopeModelHandler.getDataScopeByMapper(mapperId, bladeUser.getRoleId());
		if ((model == null || model.getScopeType() == null) && dataScope.getResourceCode() != null && !dataScope.getResourceCode().isEmpty()) {
			model = scopeModelHandler.getDataScopeByCode(dataScope.getResourceCode());
		}
		if (model == null || model.getScopeType() == null) {
			model = dataScope;
		}
		DataScopeEnum type = DataScopeEnum.of(model.getScopeType());
		if (type == null || type.getType() <= DataScopeEnum.CUSTOM.getType()) {
			return served.sqlCondition(mapperId, dataScope, bladeUser, originalSql);
		}
		if (StringUtil.containsAny(bladeUser.getRoleName(), RoleConstant.ADMIN)) {
			// as the served handler: an administrator sees all rows
			return null;
		}
		Long userId = bladeUser.getUserId();
		String column = model.getScopeColumn();
		Set<Long> ids = new LinkedHashSet<>();
		switch (type) {
			case TEACHER_CLASSES:
				ids.addAll("headmaster".equals(bladeUser.getRoleName())
					? jdbcTemplate.queryForList("SELECT class_id FROM base_class_teacher WHERE is_deleted = 0 AND teacher_id = ? AND type = '18'", Long.class, userId)
					: jdbcTemplate.queryForList("SELECT class_id FROM base_class_teacher WHERE is_deleted = 0 AND teacher_id = ?", Long.class, userId));
				break;
			case BUILDING_ADMIN:
				ids.addAll(scopeModelHandler.getAdminBuildingIds(userId));
				break;
			case DEPT_MANAGER:
				for (Long deptId : scopeModelHandler.getManagerDeptIds(userId)) {
					ids.add(deptId);
					ids.addAll(scopeModelHandler.getDeptAncestors(deptId));
				}
				break;
			case GRADE_TEACHER_CLASSES:
				ids.addAll(scopeModelHandler.getGradeClassIds(userId));
				break;
			case GRADUATE_ADMIN:
				return "select " + field(model) + " from (" + originalSql + ") scope"
					+ " where scope.dept_id in (SELECT dept_id FROM BASE_TRAINING_LEVEL_MANAGER WHERE is_deleted = 0 AND teacher_id = " + userId + ")"
					+ " and scope.training_level in (SELECT training_level FROM BASE_TRAINING_LEVEL_MANAGER WHERE is_deleted = 0 AND teacher_id = " + userId + ")";
			case FLOOR_MANAGER:
				column = !rowIs(mapperId, "base_floors") && rowHas(mapperId, "floorId") ? "floor_id" : "id";
				ids.addAll(jdbcTemplate.queryForList(MANAGED_FLOORS, Long.class, userId, userId));
				break;
			case ROOM_MANAGER:
				column = !rowIs(mapperId, "base_rooms") && rowHas(mapperId, "roomId") ? "room_id" : "id";
				ids.addAll(jdbcTemplate.queryForList(MANAGED_ROOMS, Long.class, userId, userId, userId, userId));
				break;
			default:
				return served.sqlCondition(mapperId, dataScope, bladeUser, originalSql);
		}
		ids.remove(null);
		if (ids.isEmpty()) {
			ids.add(0L);
		}
		return "select " + field(model) + " from (" + originalSql + ") scope where scope." + column + " in ("
			+ ids.stream().map(String::valueOf).collect(Collectors.joining(",")) + ")";
	}

	private static String field(DataScopeModel model) {
		String field = model.getScopeField();
		return field == null || field.isEmpty() ? "*" : field;
	}

	/**
	 * whether the rows of the mapper method are rows of the table (their type or a supertype is its entity)
	 */
	private static boolean rowIs(String mapperId, String table) {
		return rowClasses(mapperId).stream().map(c -> c.getAnnotation(TableName.class))
			.anyMatch(name -> name != null && name.value().equalsIgnoreCase(table));
	}

	/**
	 * whether the rows of the mapper method (mapperId = mapper class + "." + method) carry the property
	 */
	private static boolean rowHas(String mapperId, String property) {
		return rowClasses(mapperId).stream().flatMap(c -> Arrays.stream(c.getDeclaredFields()))
			.anyMatch(f -> f.getName().equals(property));
	}

	/**
	 * the row type of the mapper method and its supertypes (none when the mapper can't be read)
	 */
	private static List<Class<?>> rowClasses(String mapperId) {
		List<Class<?>> classes = new ArrayList<>();
		int dot = mapperId.lastIndexOf('.');
		try {
			Class<?> mapper = Class.forName(mapperId.substring(0, dot), false, Thread.currentThread().getContextClassLoader());
			for (Method method : mapper.getMethods()) {
				if (method.getName().equals(mapperId.substring(dot + 1))) {
					for (Class<?> c = rowType(method.getGenericReturnType()); c != null && c != Object.class; c = c.getSuperclass()) {
						classes.add(c);
					}
				}
			}
		} catch (ClassNotFoundException | RuntimeException e) {
			return classes;
		}
		return classes;
	}

	private static Class<?> rowType(Type type) {
		if (type instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) type).getActualTypeArguments();
			return args.length == 1 ? rowType(args[0]) : null;
		}
		return type instanceof Class ? (Class<?>) type : null;
	}

}
