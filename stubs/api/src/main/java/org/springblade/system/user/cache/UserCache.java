/*
 * Stand-in: the user service's cache (org.springblade.system.user.cache.UserCache); no served package holds it.
 * Reads users through IUserClient and keeps them in Redis (CacheUtil, cache "blade:user").
 */
package org.springblade.system.user.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;

public class UserCache {

	private static final String USER_CACHE = "blade:user";

	public static User getUser(Long userId) {
		if (userId == null) {
			return null;
		}
		return CacheUtil.get(USER_CACHE, "user:id:", userId, () -> {
			R<User> r = SpringUtil.getBean(IUserClient.class).userInfoById(userId);
			return r.isSuccess() ? r.getData() : null;
		});
	}

	public static User getUser(String tenantId, String account) {
		return CacheUtil.get(USER_CACHE, "user:account:", tenantId + ":" + account, () -> {
			R<UserInfo> r = SpringUtil.getBean(IUserClient.class).userInfo(tenantId, account);
			return r.isSuccess() && r.getData() != null ? r.getData().getUser() : null;
		});
	}
}
