/*
 * Stand-in for the toolkit's org.springblade.core.cache.utils.CacheUtil (not in any served jar):
 * named caches with key prefixes, handed on to the served org.springblade.core.tool.utils.CacheUtil,
 * whose Spring CacheManager (blade-core-tool's RedisTemplateConfiguration) keeps them in Redis.
 * Tenant mode (the default) keeps each tenant's entries in its own cache, named
 * "<tenantId>:<cacheName>" after the signed-in user's tenant; without a signed-in user, or with
 * tenantMode false, the cache name is used as it is.
 */
package org.springblade.core.cache.utils;

import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.cache.Cache;

import java.util.concurrent.Callable;

public class CacheUtil {

	/**
	 * 获取缓存
	 */
	public static Object get(String cacheName, String keyPrefix, Object key) {
		return get(cacheName, keyPrefix, key, Boolean.TRUE);
	}

	/**
	 * 获取缓存
	 */
	public static Object get(String cacheName, String keyPrefix, Object key, Boolean tenantMode) {
		// read through the served cache itself: the served get(name, prefix, key) fails on a missing key
		Cache.ValueWrapper wrapper = org.springblade.core.tool.utils.CacheUtil.getCache(formatCacheName(cacheName, tenantMode))
			.get(keyPrefix.concat(String.valueOf(key)));
		return wrapper == null ? null : wrapper.get();
	}

	/**
	 * 获取缓存
	 */
	public static <T> T get(String cacheName, String keyPrefix, Object key, Class<T> type) {
		return org.springblade.core.tool.utils.CacheUtil.get(formatCacheName(cacheName, Boolean.TRUE), keyPrefix, key, type);
	}

	/**
	 * 获取缓存，不存在时由 valueLoader 取值并存入缓存
	 */
	public static <T> T get(String cacheName, String keyPrefix, Object key, Callable<T> valueLoader) {
		return org.springblade.core.tool.utils.CacheUtil.get(formatCacheName(cacheName, Boolean.TRUE), keyPrefix, key, valueLoader);
	}

	/**
	 * 设置缓存
	 */
	public static void put(String cacheName, String keyPrefix, Object key, Object value) {
		put(cacheName, keyPrefix, key, value, Boolean.TRUE);
	}

	/**
	 * 设置缓存
	 */
	public static void put(String cacheName, String keyPrefix, Object key, Object value, Boolean tenantMode) {
		org.springblade.core.tool.utils.CacheUtil.put(formatCacheName(cacheName, tenantMode), keyPrefix, key, value);
	}

	/**
	 * 清除缓存
	 */
	public static void evict(String cacheName, String keyPrefix, Object key) {
		evict(cacheName, keyPrefix, key, Boolean.TRUE);
	}

	/**
	 * 清除缓存
	 */
	public static void evict(String cacheName, String keyPrefix, Object key, Boolean tenantMode) {
		org.springblade.core.tool.utils.CacheUtil.evict(formatCacheName(cacheName, tenantMode), keyPrefix, key);
	}

	/**
	 * 清空缓存
	 */
	public static void clear(String cacheName) {
		org.springblade.core.tool.utils.CacheUtil.clear(formatCacheName(cacheName, Boolean.TRUE));
	}

	/**
	 * 缓存名：租户模式下加上当前租户前缀
	 */
	private static String formatCacheName(String cacheName, Boolean tenantMode) {
		if (!Boolean.TRUE.equals(tenantMode)) {
			return cacheName;
		}
		String tenantId;
		try {
			tenantId = AuthUtil.getTenantId();
		} catch (RuntimeException e) {
			// no request bound to this thread
			tenantId = null;
		}
		return tenantId == null || tenantId.isEmpty() ? cacheName : tenantId + ":" + cacheName;
	}

}
