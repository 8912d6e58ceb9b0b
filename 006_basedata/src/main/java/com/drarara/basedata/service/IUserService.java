/*
 * Declares user operations over BaseService<User>: submitting and updating single users, paged
 * search, role grants, password resets and removal, where the last three take their user ids as
 * one String.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import org.springblade.core.mp.base.BaseService;
import org.springblade.system.user.entity.User;

/**
 * 服务类
 */
public interface IUserService extends BaseService<User> {

	boolean submit(User user);

	boolean updateUser(User user);


	IPage<User> selectUserPage(IPage<User> page, User user);

	boolean grant(String userIds, String roleIds);

	boolean resetPassword(String userIds);

	boolean removeUser(String userIds);

	/**
	 * 根据账户名获取用户信息
	 *
	 * @param account
	 * @return
	 */
	User getByAccount(String account);
}
