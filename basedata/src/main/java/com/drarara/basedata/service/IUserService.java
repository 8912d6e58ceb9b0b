package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;

import org.springblade.core.mp.base.BaseService;
import org.springblade.system.user.entity.User;

/**
 * <p>
 * 用户表 服务类
 * </p>
 */
public interface IUserService extends BaseService<User> {

	/**
	 * 注册用户
	 * @param user
	 * @return
	 */
	boolean submit(User user);

	/**
	 * 修改用户
	 * @param user
	 * @return
	 */
	boolean updateUser(User user);

	/**
	 * 自定义分页
	 * @param page
	 * @param user
	 * @return
	 */
	IPage<User> selectUserPage(IPage<User> page, User user);

	/**
	 * 用户授权角色
	 * @param userIds
	 * @param roleIds
	 * @return
	 */
	boolean grant(String userIds, String roleIds);

	/**
	 * 用户修改初始密码
	 * @param userIds
	 * @return
	 */
	boolean resetPassword(String userIds);

	/**
	 * 删除用户
	 * @param ids
	 * @return
	 */
	boolean removeUser(String ids);

	/**
	 * 通过账号获取用户信息
	 * @param account
	 * @return
	 */
	User getByAccount(String account);

	/**
	 * 重置密码
	 * @param account
	 * @param password
	 * @return
	 */
	boolean resetPassword(String account, String password);
}
