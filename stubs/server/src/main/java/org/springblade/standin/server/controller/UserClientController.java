/*
 * Stand-in server: the user service's Feign paths (IUserClient), on table blade_user. Passwords given in
 * plain are stored as the toolkit's DigestUtil.encrypt (what the sign-in checks).
 */
package org.springblade.standin.server.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import lombok.RequiredArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.support.Kv;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DigestUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.standin.server.mapper.RoleMapper;
import org.springblade.standin.server.mapper.UserMapper;
import org.springblade.standin.server.support.Caches;
import org.springblade.system.entity.Role;
import org.springblade.system.user.dto.UserDTO;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.enums.UserEnum;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@RestController
@RequiredArgsConstructor
public class UserClientController implements IUserClient {

	private static final String DEFAULT_TENANT = "000000";

	private final UserMapper userMapper;
	private final RoleMapper roleMapper;

	private static String tenant(String tenantId) {
		return StringUtil.isBlank(tenantId) ? DEFAULT_TENANT : tenantId;
	}

	private User byAccount(String tenantId, String account) {
		return userMapper.selectOne(Wrappers.<User>lambdaQuery().eq(User::getTenantId, tenant(tenantId))
			.eq(User::getAccount, account).last("limit 1"));
	}

	/** the sign-in view of a user: the user and its role aliases */
	public UserInfo userInfo(User user) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUser(user);
		List<String> roles = new ArrayList<>();
		if (user != null && StringUtil.isNotBlank(user.getRoleId())) {
			roles = roleMapper.selectBatchIds(Func.toLongList(user.getRoleId())).stream()
				.map(Role::getRoleAlias).collect(Collectors.toList());
		}
		userInfo.setRoles(roles);
		userInfo.setPermissions(new ArrayList<>());
		userInfo.setDetail(Kv.create().set("type", user == null ? null : user.getUserType()));
		return userInfo;
	}

	@Override
	public R<User> userInfoById(Long userId) {
		return R.data(userMapper.selectById(userId));
	}

	@Override
	public R<UserInfo> userInfo(String tenantId, String account) {
		return R.data(userInfo(byAccount(tenantId, account)));
	}

	@Override
	public R<UserInfo> userInfo(String tenantId, String account, String userType) {
		User user = byAccount(tenantId, account);
		UserEnum type = Arrays.stream(UserEnum.values()).filter(e -> e.getName().equals(userType)).findFirst().orElse(null);
		if (user != null && type != null && type != UserEnum.OTHER && user.getUserType() != null && user.getUserType() != type.getCategory()) {
			user = null;
		}
		return R.data(userInfo(user));
	}

	@Override
	public R<Map<String, Long>> userAccountIdMap(String tenantId) {
		Map<String, Long> map = new HashMap<>();
		userMapper.selectList(Wrappers.<User>lambdaQuery().eq(User::getTenantId, tenant(tenantId))
			.select(User::getId, User::getAccount)).forEach(u -> map.put(u.getAccount(), u.getId()));
		return R.data(map);
	}

	private void prepareNew(User user, String tenantId) {
		user.setTenantId(tenant(StringUtil.isBlank(tenantId) ? user.getTenantId() : tenantId));
		if (StringUtil.isNotBlank(user.getPassword())) {
			user.setPassword(DigestUtil.encrypt(user.getPassword()));
		}
		if (user.getUserType() == null) {
			user.setUserType(UserEnum.WEB.getCategory());
		}
		if (user.getStatus() == null) {
			user.setStatus(1);
		}
		if (user.getCreateTime() == null) {
			user.setCreateTime(new Date());
		}
		user.setIsDeleted(0);
	}

	@Override
	public R<Long> saveUser(User user) {
		Caches.clear(Caches.USER);
		if (byAccount(user.getTenantId(), user.getAccount()) != null) {
			return R.fail("当前用户 [" + user.getAccount() + "] 已存在!");
		}
		prepareNew(user, null);
		userMapper.insert(user);
		return R.data(user.getId());
	}

	@Override
	public R<Long> saveNewUser(User user) {
		return saveUser(user);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R<Map<String, Long>> saveBatchUser(List<User> userList, String tenantId) {
		Caches.clear(Caches.USER);
		Map<String, Long> ids = new HashMap<>();
		for (User user : userList) {
			User old = byAccount(tenantId, user.getAccount());
			if (old != null) {
				ids.put(old.getAccount(), old.getId());
				continue;
			}
			prepareNew(user, tenantId);
			userMapper.insert(user);
			ids.put(user.getAccount(), user.getId());
		}
		return R.data(ids);
	}

	/** updates the user's non-null columns; the dept: originalDept (if among its depts) is replaced by deptId */
	private boolean update(UserDTO dto, String tenantId) {
		User old = dto.getId() != null ? userMapper.selectById(dto.getId()) : byAccount(tenantId, dto.getAccount());
		if (old == null) {
			return false;
		}
		// null fields are left as they are (MyBatis-Plus updates the non-null columns)
		User user = BeanUtil.copy(dto, User.class);
		user.setId(old.getId());
		if (StringUtil.isNotBlank(user.getPassword())) {
			user.setPassword(DigestUtil.encrypt(user.getPassword()));
		}
		if (StringUtil.isNotBlank(dto.getOriginalDept()) && StringUtil.isNotBlank(dto.getDeptId()) && StringUtil.isNotBlank(old.getDeptId())) {
			List<String> depts = Func.toStrList(old.getDeptId());
			if (depts.contains(dto.getOriginalDept())) {
				Set<String> merged = new LinkedHashSet<>();
				depts.forEach(d -> merged.addAll(d.equals(dto.getOriginalDept()) ? Func.toStrList(dto.getDeptId()) : List.of(d)));
				user.setDeptId(String.join(",", merged));
			}
		}
		if (user.getUpdateTime() == null) {
			user.setUpdateTime(new Date());
		}
		return userMapper.updateById(user) > 0;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R updateBatchUser(List<UserDTO> userList, String tenantId) {
		Caches.clear(Caches.USER);
		userList.forEach(u -> update(u, tenantId));
		return R.status(true);
	}

	@Override
	public R updateById(UserDTO user) {
		Caches.clear(Caches.USER);
		return R.status(update(user, user.getTenantId()));
	}

	@Override
	public R updateAvatarById(User user) {
		Caches.clear(Caches.USER);
		User u = new User();
		u.setId(user.getId());
		u.setAvatar(user.getAvatar());
		return R.status(userMapper.updateById(u) > 0);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R updateUserRoleBatch(List<User> userList) {
		Caches.clear(Caches.USER);
		userList.forEach(user -> {
			User u = new User();
			u.setId(user.getId());
			u.setRoleId(user.getRoleId());
			userMapper.updateById(u);
		});
		return R.status(true);
	}

	@Override
	public R removeUser(String id) {
		Caches.clear(Caches.USER);
		return R.status(userMapper.deleteById(Func.toLong(id)) > 0);
	}

	@Override
	public R removeBatchUser(String ids) {
		Caches.clear(Caches.USER);
		return R.status(userMapper.deleteBatchIds(Func.toLongList(ids)) > 0);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R grant(String userIds, String roleIds) {
		Caches.clear(Caches.USER);
		Func.toLongList(userIds).forEach(id -> {
			User u = new User();
			u.setId(id);
			u.setRoleId(roleIds);
			userMapper.updateById(u);
		});
		return R.status(true);
	}

	private R editRoles(String roleId, Long userId, boolean add) {
		User user = userMapper.selectById(userId);
		if (user == null) {
			return R.fail("用户不存在");
		}
		Set<String> roles = new LinkedHashSet<>(Func.toStrList(StringUtil.isBlank(user.getRoleId()) ? "" : user.getRoleId()));
		roles.remove("");
		if (add) {
			roles.addAll(Func.toStrList(roleId));
		} else {
			roles.removeAll(Func.toStrList(roleId));
		}
		User u = new User();
		u.setId(userId);
		u.setRoleId(String.join(",", roles));
		userMapper.updateById(u);
		return R.data(true);
	}

	@Override
	public R addRoleIdByUserId(String roleId, Long userId) {
		Caches.clear(Caches.USER);
		return editRoles(roleId, userId, true);
	}

	@Override
	public R removeRoleIdByUserId(String roleId, Long userId) {
		Caches.clear(Caches.USER);
		return editRoles(roleId, userId, false);
	}
}
