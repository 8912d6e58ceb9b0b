/*
 * Stand-in: the system service's cache (org.springblade.system.cache.SysCache); no served package holds it.
 * Reads depts, roles, menus and params through ISysClient and keeps them in Redis (CacheUtil, cache "blade:sys");
 * a look-up of all (no key) is kept under the key "all", as the cache loads nothing for an empty key.
 */
package org.springblade.system.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Menu;
import org.springblade.system.entity.Role;
import org.springblade.system.feign.ISysClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

public class SysCache {

	private static final String SYS_CACHE = "blade:sys";

	private static ISysClient client() {
		return SpringUtil.getBean(ISysClient.class);
	}

	private static <T> T get(String prefix, Object key, Callable<R<T>> call) {
		return CacheUtil.get(SYS_CACHE, prefix, key == null || "".equals(key) ? "all" : key, () -> {
			R<T> r = call.call();
			return r != null && r.isSuccess() ? r.getData() : null;
		});
	}

	private static <T> List<T> list(List<T> list) {
		return list == null ? new ArrayList<>() : list;
	}

	public static Dept getDept(Long id) {
		return id == null ? null : get("dept:id:", id, () -> client().getDept(id));
	}

	public static String getDeptName(Long id) {
		Dept dept = getDept(id);
		return dept == null ? null : dept.getDeptName();
	}

	/** names of the depts with the given comma separated ids */
	public static List<String> getDeptNames(String deptIds) {
		return list(get("dept:names:", deptIds, () -> client().getDeptNames(deptIds)));
	}

	/** all descendants of the dept */
	public static List<Dept> getDeptChild(Long deptId) {
		return list(get("dept:child:", deptId, () -> client().getDeptChild(deptId)));
	}

	/** ids of the dept and all its descendants */
	public static List<Long> getDeptChildIds(Long deptId) {
		if (deptId == null) {
			return null;
		}
		List<Long> ids = getDeptChild(deptId).stream().map(Dept::getId).collect(Collectors.toList());
		ids.add(deptId);
		return ids;
	}

	/** depts whose enabled flag (sfqy) is the given one; all when it is blank */
	public static List<Dept> getDeptList(String sfqy) {
		return list(get("dept:list:", sfqy, () -> client().getDeptList(sfqy)));
	}

	public static List<Dept> getAllDept() {
		return getDeptList(null);
	}

	public static Menu getMenu(Long id) {
		return id == null ? null : get("menu:id:", id, () -> client().getMenu(id));
	}

	/** menus of the category; all when it is blank */
	public static List<Menu> getMenuList(String category) {
		return list(get("menu:list:", category, () -> client().getMenuList(category)));
	}

	public static List<Menu> getAllMenu() {
		return getMenuList(null);
	}

	public static List<Role> getAllRole() {
		return list(get("role:list:", "", () -> client().getRoleList(null)));
	}

	/** the roles with the given comma separated ids */
	public static List<Role> getRoleByIds(String roleIds) {
		return StringUtil.isBlank(roleIds) ? new ArrayList<>() : list(get("role:ids:", roleIds, () -> client().getRoleList(roleIds)));
	}

	public static List<String> getRoleNames(String roleIds) {
		return getRoleByIds(roleIds).stream().map(Role::getRoleName).collect(Collectors.toList());
	}

	/** comma separated ids of the roles with the given alias */
	public static String getRoleIdByAlias(String alias) {
		return get("role:alias:", alias, () -> client().getRoleIdByAlias(alias));
	}

	/** the value of the system param */
	public static String getParamByKey(String paramKey) {
		return ParamCache.getValue(paramKey);
	}
}
