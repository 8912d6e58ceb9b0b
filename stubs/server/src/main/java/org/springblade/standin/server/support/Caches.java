/*
 * Stand-in server: after a write, empties the Redis caches that the services' stand-in caches (SysCache,
 * ParamCache, DictCache, DictBizCache, UserCache) keep of what changed, as the platform's services do.
 */
package org.springblade.standin.server.support;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.jdbc.core.JdbcTemplate;

@Slf4j
public class Caches {

	public static final String SYS = "blade:sys";
	public static final String PARAM = "blade:param";
	public static final String DICT = "blade:dict";
	public static final String DICT_BIZ = "blade:dictBiz";
	public static final String USER = "blade:user";

	public static void clear(String... cacheNames) {
		for (String cacheName : cacheNames) {
			try {
				CacheUtil.clear(cacheName);
				// the services keep these caches per tenant ("<tenantId>:<cacheName>"), and a Feign call
				// reaches this server without the caller's tenant: clear every tenant's copy
				for (String tenantId : SpringUtil.getBean(JdbcTemplate.class).queryForList(
					"select distinct tenant_id from blade_user where tenant_id is not null", String.class)) {
					org.springblade.core.tool.utils.CacheUtil.clear(tenantId + ":" + cacheName);
				}
			} catch (RuntimeException e) {
				log.warn("cache {} not cleared: {}", cacheName, e.getMessage());
			}
		}
	}
}
