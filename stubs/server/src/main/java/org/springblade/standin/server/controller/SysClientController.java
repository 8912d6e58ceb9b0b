/*
 * Stand-in server: the system service's Feign paths (ISysClient), on tables blade_dept, blade_role,
 * blade_menu, blade_role_menu, blade_scope_data, blade_role_scope and blade_param.
 */
package org.springblade.standin.server.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.RequiredArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.standin.server.mapper.DataScopeMapper;
import org.springblade.standin.server.mapper.DeptMapper;
import org.springblade.standin.server.mapper.MenuMapper;
import org.springblade.standin.server.mapper.ParamMapper;
import org.springblade.standin.server.mapper.RoleMapper;
import org.springblade.standin.server.support.Caches;
import org.springblade.system.entity.DataScope;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Menu;
import org.springblade.system.entity.Param;
import org.springblade.system.entity.Role;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.vo.GrantVO;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

@RestController
@RequiredArgsConstructor
public class SysClientController implements ISysClient {

	/** the Dept properties a findByCondition may filter on */
	private static final Set<String> DEPT_COLUMNS = Set.of("id", "tenantId", "parentId", "deptCategory", "deptName",
		"fullName", "deptCode", "shortName", "sfqy", "classes", "principal", "principalPhone", "intro", "remark");

	private final DeptMapper deptMapper;
	private final RoleMapper roleMapper;
	private final MenuMapper menuMapper;
	private final DataScopeMapper dataScopeMapper;
	private final ParamMapper paramMapper;
	private final JdbcTemplate jdbcTemplate;

	private static List<Dept> sorted(List<Dept> depts) {
		depts.sort((a, b) -> Integer.compare(a.getSort() == null ? 0 : a.getSort(), b.getSort() == null ? 0 : b.getSort()));
		return depts;
	}

	@Override
	public R<Dept> getDept(Long id) {
		return R.data(deptMapper.selectById(id));
	}

	@Override
	public R<String> getDeptName(Long id) {
		Dept dept = deptMapper.selectById(id);
		return R.data(dept == null ? null : dept.getDeptName());
	}

	@Override
	public R<List<String>> getDeptNames(String deptIds) {
		List<Long> ids = Func.toLongList(deptIds);
		return R.data(ids.isEmpty() ? new ArrayList<>() : deptMapper.selectBatchIds(ids).stream().map(Dept::getDeptName).collect(Collectors.toList()));
	}

	@Override
	public R<String> getDeptIds(String tenantId, String deptNames) {
		List<String> names = Func.toStrList(deptNames);
		if (names.isEmpty()) {
			return R.data("");
		}
		List<Dept> depts = deptMapper.selectList(Wrappers.<Dept>lambdaQuery()
			.eq(StringUtil.isNotBlank(tenantId), Dept::getTenantId, tenantId).in(Dept::getDeptName, names));
		return R.data(depts.stream().map(d -> String.valueOf(d.getId())).distinct().collect(Collectors.joining(",")));
	}

	@Override
	public R<List<Dept>> getDeptChild(Long deptId) {
		return R.data(sorted(deptMapper.selectList(Wrappers.<Dept>lambdaQuery().apply("FIND_IN_SET({0}, ancestors) > 0", String.valueOf(deptId)))));
	}

	@Override
	public R<List<Dept>> getDeptList(String sfqy) {
		return R.data(sorted(deptMapper.selectList(Wrappers.<Dept>lambdaQuery().eq(StringUtil.isNotBlank(sfqy), Dept::getSfqy, sfqy))));
	}

	@Override
	public R<List<Dept>> getDeptListByTenantId(String jglb, String tenantId) {
		return R.data(sorted(deptMapper.selectList(Wrappers.<Dept>lambdaQuery()
			.eq(StringUtil.isNotBlank(tenantId), Dept::getTenantId, tenantId)
			.eq(StringUtil.isNotBlank(jglb), Dept::getClasses, jglb))));
	}

	@Override
	public R<List<Dept>> findByCondition(Map<String, Object> condition) {
		QueryWrapper<Dept> wrapper = new QueryWrapper<>();
		condition.forEach((key, value) -> {
			if (DEPT_COLUMNS.contains(key) && value != null && StringUtil.isNotBlank(value.toString())) {
				String column = StringUtil.humpToUnderline(key);
				if (key.endsWith("Name")) {
					wrapper.like(column, value.toString());
				} else {
					wrapper.eq(column, value.toString());
				}
			}
		});
		return R.data(sorted(deptMapper.selectList(wrapper)));
	}

	@Override
	public R<List<String>> getJglbAndDeptList() {
		return R.data(deptMapper.selectList(Wrappers.<Dept>lambdaQuery().isNotNull(Dept::getClasses).select(Dept::getClasses))
			.stream().filter(Objects::nonNull).map(Dept::getClasses).filter(StringUtil::isNotBlank).distinct().collect(Collectors.toList()));
	}

	/** ancestors: the parent's ancestors plus the parent; 0 for a top dept */
	private void fillAncestors(Dept dept) {
		if (dept.getParentId() == null || dept.getParentId() == 0L) {
			dept.setParentId(0L);
			dept.setAncestors("0");
			return;
		}
		Dept parent = deptMapper.selectById(dept.getParentId());
		dept.setAncestors(parent == null ? "0" : parent.getAncestors() + "," + parent.getId());
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R saveBatchDept(List<Dept> deptList) {
		for (Dept dept : deptList) {
			fillAncestors(dept);
			if (dept.getTenantId() == null) {
				dept.setTenantId("000000");
			}
			if (dept.getCreateTime() == null) {
				dept.setCreateTime(new Date());
			}
			dept.setIsDeleted(0);
			deptMapper.insert(dept);
		}
		Caches.clear(Caches.SYS);
		return R.status(true);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R updateBatchDept(List<Dept> deptList) {
		for (Dept dept : deptList) {
			if (dept.getParentId() != null) {
				fillAncestors(dept);
			}
			deptMapper.updateById(dept);
		}
		Caches.clear(Caches.SYS);
		return R.status(true);
	}

	@Override
	public R<List<Role>> getRoleList(String roleIds) {
		List<Long> ids = Func.toLongList(roleIds == null ? "" : roleIds);
		return R.data(roleMapper.selectList(Wrappers.<Role>lambdaQuery().in(!ids.isEmpty(), Role::getId, ids).orderByAsc(Role::getSort)));
	}

	@Override
	public R<String> getRoleAlias(Long id) {
		Role role = roleMapper.selectById(id);
		return R.data(role == null ? null : role.getRoleAlias());
	}

	@Override
	public R<String> getRoleIdByAlias(String alias) {
		return R.data(roleMapper.selectList(Wrappers.<Role>lambdaQuery().eq(Role::getRoleAlias, alias)).stream()
			.map(r -> String.valueOf(r.getId())).collect(Collectors.joining(",")));
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R<Boolean> roleMenuGrant(GrantVO grantVO) {
		jdbcTemplate.update("delete from blade_role_menu where role_id = ?", grantVO.getRoleId());
		if (grantVO.getMenuIds() != null) {
			grantVO.getMenuIds().forEach(menuId ->
				jdbcTemplate.update("insert into blade_role_menu (menu_id, role_id) values (?, ?)", menuId, grantVO.getRoleId()));
		}
		Caches.clear(Caches.SYS);
		return R.data(true);
	}

	@Override
	public R<Menu> getMenu(Long id) {
		return R.data(menuMapper.selectById(id));
	}

	@Override
	public R<List<Menu>> getMenuList(String category) {
		return R.data(menuMapper.selectList(Wrappers.<Menu>lambdaQuery()
			.eq(StringUtil.isNotBlank(category), Menu::getCategory, category).orderByAsc(Menu::getSort)));
	}

	/** keeps the choice of the simple teacher/student menus as the param sys.menu.simple */
	@Override
	public R<Boolean> retainMenuBySimple(Boolean isSimple) {
		Param param = new Param();
		param.setParamKey("sys.menu.simple");
		param.setParamName("简易版师生菜单");
		param.setParamValue(String.valueOf(Boolean.TRUE.equals(isSimple)));
		return R.data(saveOrUpdateParam(param).isSuccess());
	}

	@Override
	public R<List<DataScope>> getDataScopeByMenuAndRole(Long menuId, String roleId) {
		List<Long> roleIds = Func.toLongList(roleId == null ? "" : roleId);
		if (roleIds.isEmpty()) {
			return R.data(new ArrayList<>());
		}
		String marks = roleIds.stream().map(r -> "?").collect(Collectors.joining(","));
		List<Object> args = new ArrayList<>(roleIds);
		List<Long> scopeIds = jdbcTemplate.queryForList("select scope_id from blade_role_scope where scope_category = 1 and role_id in (" + marks + ")", Long.class, args.toArray());
		if (scopeIds.isEmpty()) {
			return R.data(new ArrayList<>());
		}
		return R.data(dataScopeMapper.selectList(Wrappers.<DataScope>lambdaQuery().eq(DataScope::getMenuId, menuId).in(DataScope::getId, scopeIds)));
	}

	@Override
	public R<Integer> getDataScopeSensitiveCountByMenu(Long menuId) {
		return R.data(dataScopeMapper.selectCount(Wrappers.<DataScope>lambdaQuery().eq(DataScope::getMenuId, menuId)).intValue());
	}

	@Override
	public R<String> getParamValue(String paramKey) {
		Param param = paramMapper.selectOne(Wrappers.<Param>lambdaQuery().eq(Param::getParamKey, paramKey).last("limit 1"));
		return R.data(param == null ? "" : param.getParamValue());
	}

	@Override
	public R saveOrUpdateParam(Param param) {
		Caches.clear(Caches.PARAM);
		Param old = paramMapper.selectOne(Wrappers.<Param>lambdaQuery().eq(Param::getParamKey, param.getParamKey()).last("limit 1"));
		if (old == null) {
			param.setId(null);
			param.setCreateTime(new Date());
			param.setStatus(1);
			param.setIsDeleted(0);
			return R.status(paramMapper.insert(param) > 0);
		}
		param.setId(old.getId());
		param.setUpdateTime(new Date());
		return R.status(paramMapper.updateById(param) > 0);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R saveOrUpdateParamBatch(List<Param> paramList) {
		paramList.forEach(this::saveOrUpdateParam);
		return R.status(true);
	}
}
