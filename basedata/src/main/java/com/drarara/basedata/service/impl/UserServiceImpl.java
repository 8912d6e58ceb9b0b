/*
 * Manages user accounts in the user table. Users are created or updated with a duplicate-account
 * check within a tenant. Roles are granted and passwords reset in bulk from comma-separated id
 * strings, users are removed by logical deletion, and single users are looked up or re-passworded
 * by account. Every password this service writes is first passed through DigestUtil.encrypt.
 * Resets take the initial password from the parameter cache and fall back to a built-in constant
 * when none is configured.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CommonConstant;
import com.drarara.basedata.mapper.UserMapper;
import com.drarara.basedata.service.IUserService;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.base.BaseServiceImpl;
import org.springblade.core.tool.utils.DigestUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.user.entity.User;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户表 服务实现类
 *
 */
@Service
public class UserServiceImpl extends BaseServiceImpl<UserMapper, User> implements IUserService {

	/**
	 * 未配置初始密码参数时使用的默认初始密码
	 */
	private static final String DEFAULT_PASSWORD = "123456";

	@Override
	public boolean submit(User user) {
		// Only a non-blank password is hashed; a blank one is passed on as given.
		if (StringUtil.isNotBlank(user.getPassword())) {
			user.setPassword(DigestUtil.encrypt(user.getPassword()));
		}
		// Counts users with the same tenant and account; a match rejects only a user without an
		// id, that is, a new one. For example, adding account "a" to a tenant that already has "a"
		// throws, while editing a user that carries an id skips the check.
		long userCount = count(Wrappers.<User>lambdaQuery().eq(User::getTenantId, user.getTenantId()).eq(User::getAccount, user.getAccount()));
		if (userCount > 0L && Func.isEmpty(user.getId())) {
			throw new ServiceException(String.format("当前用户 [%s] 已存在!", user.getAccount()));
		}
		// MyBatis-Plus saveOrUpdate decides between insert and update from the entity's id.
		return saveOrUpdate(user);
	}

	@Override
	public boolean updateUser(User user) {
		// 修改用户不修改密码
		user.setPassword(null);
		return updateById(user);
	}

	@Override
	public IPage<User> selectUserPage(IPage<User> page, User user) {
		return page.setRecords(baseMapper.selectUserPage(page, user));
	}

	/**
	 * The bulk update runs in one transaction that rolls back on any exception.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean grant(String userIds, String roleIds) {
		User user = new User();
		user.setRoleId(roleIds);
		// The entity has only roleId set, so this update writes roleIds, as given, to every user
		// in the parsed id list. For example, userIds "1,2" yields [1, 2], and both rows get the
		// whole roleIds string.
		return update(user, Wrappers.<User>update().lambda().in(User::getId, Func.toLongList(userIds)));
	}

	@Override
	public boolean resetPassword(String userIds) {
		User user = new User();
		// All listed users get the same hashed initial password.
		user.setPassword(DigestUtil.encrypt(initPassword()));
		return update(user, Wrappers.<User>update().lambda().in(User::getId, Func.toLongList(userIds)));
	}

	@Override
	public boolean removeUser(String ids) {
		// The comma-separated ids are parsed to longs and the rows are logically deleted, not
		// removed.
		return deleteLogic(Func.toLongList(ids));
	}

	@Override
	public User getByAccount(String account) {
		// The query matches on account alone, with no tenant condition.
		return getOne(Wrappers.<User>lambdaQuery().eq(User::getAccount, account));
	}

	@Override
	public boolean resetPassword(String account, String password) {
		User user = new User();
		user.setPassword(DigestUtil.encrypt(password));
		// Every row whose account equals the given one gets the hashed new password.
		return update(user, Wrappers.<User>update().lambda().eq(User::getAccount, account));
	}

	private String initPassword() {
		// A missing or blank parameter gives the DEFAULT_PASSWORD constant, so a reset always has
		// a value to hash.
		String password = ParamCache.getValue(CommonConstant.DEFAULT_PASSWORD);
		return StringUtil.isBlank(password) ? DEFAULT_PASSWORD : password;
	}

}
