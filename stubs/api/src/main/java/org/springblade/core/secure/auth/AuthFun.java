/*
 * Stand-in for the toolkit's AuthFun, the root of the @PreAuth expressions that the served AuthAspect evaluates.
 * blade-core-secure 3.7.1 has no permissionAll() / permissionAllV2(), which most of the project's controllers
 * name; this class has the same name as the served one and comes first on the classpath. The permission rules:
 * an administrator may call everything; another signed-in user may call a path that one of its roles is granted
 * through the menus (blade_menu.path, granted in blade_role_menu), as the stand-in server's system tables hold them.
 */
package org.springblade.core.secure.auth;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.core.tool.utils.WebUtil;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.servlet.http.HttpServletRequest;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class AuthFun {

	private static final String ADMINISTRATOR = "administrator";

	public boolean permitAll() {
		return true;
	}

	public boolean denyAll() {
		return false;
	}

	public boolean hasRole(String role) {
		return hasAnyRole(role);
	}

	public boolean hasAnyRole(String... role) {
		BladeUser user = AuthUtil.getUser();
		if (user == null || user.getRoleName() == null) {
			return false;
		}
		List<String> roles = Func.toStrList(user.getRoleName());
		return Arrays.stream(role).anyMatch(roles::contains);
	}

	/**
	 * The signed-in user's roles are granted the requested path.
	 */
	public boolean permissionAll() {
		BladeUser user = AuthUtil.getUser();
		if (user == null) {
			return false;
		}
		if (hasRole(ADMINISTRATOR)) {
			return true;
		}
		HttpServletRequest request = WebUtil.getRequest();
		List<Long> roleIds = Func.toLongList(user.getRoleId());
		if (request == null || roleIds.isEmpty()) {
			return false;
		}
		String in = roleIds.stream().map(id -> "?").collect(Collectors.joining(","));
		Object[] args = new Object[roleIds.size() + 1];
		for (int i = 0; i < roleIds.size(); i++) {
			args[i] = roleIds.get(i);
		}
		args[roleIds.size()] = request.getRequestURI();
		Long granted = SpringUtil.getBean(JdbcTemplate.class).queryForObject(
			"select count(*) from blade_menu m join blade_role_menu rm on rm.menu_id = m.id where m.is_deleted = 0"
				+ " and m.path is not null and m.path <> '' and rm.role_id in (" + in + ") and ? like concat(m.path, '%')",
			Long.class, args);
		return granted != null && granted > 0;
	}

	/**
	 * The same rule as permissionAll() (the second form of the check).
	 */
	public boolean permissionAllV2() {
		return permissionAll();
	}
}
