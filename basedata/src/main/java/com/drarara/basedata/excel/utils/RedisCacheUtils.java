/*
 * Deletes Redis keys through a BladeRedis bean that Spring injects into a static field. Each
 * delete runs for both a tenant-prefixed form "tenantId:key" and the bare key. The static methods
 * can be used only after the setter has run during context start-up.
 */
package com.drarara.basedata.excel.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.drarara.basedata.cache.BaseCache;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisCacheUtils {

	private static final Logger log = LoggerFactory.getLogger(RedisCacheUtils.class);

	/**
	 * This field stays null until Spring calls setRedisCache; any static call before then throws
	 * NullPointerException.
	 */
	public static BladeRedis bladeRedis;

	@Autowired
	public void setRedisCache(BladeRedis bladeRedis) {
		RedisCacheUtils.bladeRedis = bladeRedis;
	}

	/**
	 * 清除以key开头的所有缓存
	 *
	 * @param key 要清除的key，在删除的key后面添加*
	 * @return boolean
	 */
	public static boolean clearAll(String key) {

		// A blank key is rejected, which also keeps the pattern from becoming "*", a pattern that
		// matches every key.
		if (StrUtil.isBlank(key)) {
			return false;
		}
		RedisTemplate<String, Object> redisTemplate = bladeRedis.getRedisTemplate();

		// The tenant is read from the current login. For tenant "t1" and key "dict", keys matching
		// "t1:dict*" are deleted first, then keys matching "dict*".
		String tenantId = AuthUtil.getTenantId();
		// 使用多租户删除所有的缓存
		if (StrUtil.isNotBlank(tenantId)) {
			log.debug("tenantId={}", tenantId);
			String tenantKey = tenantId.concat(":").concat(key);
			// 取所有keys集合
			Set<String> keys = redisTemplate.keys(tenantKey + "*");
			// 根据此值删除缓存
			bladeRedis.del(keys);
		}

//			取所有keys集合
		Set<String> keys = redisTemplate.keys(key + "*");
		// When no bare-prefix keys exist, the result is true. The result never reflects whether
		// the tenant-prefixed delete removed anything.
		if (keys == null || keys.isEmpty()) {
			return true;
		}
//		根据此值删除缓存
		return bladeRedis.del(keys) > 0;
	}

	/**
	 * 清除缓存
	 * @param key
	 * @param tenantId
	 * @return
	 */
	public static boolean clearAll(String key, String tenantId) {

		// The tenant is passed in here instead of being taken from AuthUtil; otherwise this
		// overload runs the same steps as the one above.
		if (StrUtil.isBlank(key)) {
			return false;
		}
		RedisTemplate<String, Object> redisTemplate = bladeRedis.getRedisTemplate();

		// 使用多租户删除所有的缓存
		if (StrUtil.isNotBlank(tenantId)) {
			log.debug("tenantId={}", tenantId);
			String tenantKey = tenantId.concat(":").concat(key);
			// 取所有keys集合
			Set<String> keys = redisTemplate.keys(tenantKey + "*");
			// 根据此值删除缓存
			bladeRedis.del(keys);
		}

//			取所有keys集合
		Set<String> keys = redisTemplate.keys(key + "*");
		if (keys == null || keys.isEmpty()) {
			return true;
		}
//		根据此值删除缓存
		return bladeRedis.del(keys) > 0;
	}

	/**
	 * 删除单个key
	 *
	 * @param key
	 * @return
	 */
	public static boolean clearOne(String key) {
		if (StrUtil.isBlank(key)) {
			return false;
		}
		String tenantId = AuthUtil.getTenantId();
		// 同时删除多租户下的该缓存
		if (StrUtil.isNotBlank(tenantId)) {
			log.debug("tenantId={}", tenantId);
			String tenantKey = tenantId.concat(":").concat(key);
			// The tenant-prefixed key is deleted exactly, with no pattern matching.
			bladeRedis.del(tenantKey);
		}

		// Only the outcome for the bare key is returned.
		return bladeRedis.del(key);
	}


	public static BladeRedis getBladeRedis() {
		return bladeRedis;
	}

	/**
	 * 测试方法：将学号与id的映射及测试数据写入缓存并输出各步耗时
	 *
	 * @param tenantId
	 * @return 始终返回null
	 */
	public static Map<String, Long> getAllStudentNoAndIdTest(String tenantId) {

		// Timing test: all student-number-to-id pairs are written into the hash "test_666" and
		// read back, and each step's elapsed time is printed.
		Map<String, Long> allStudentNoAndId = BaseCache.getAllStudentNoAndId(tenantId);
		long startTime = System.nanoTime();
		bladeRedis.hMset("test_666", allStudentNoAndId);
		long endTime = System.nanoTime();
		// System.nanoTime() gives nanoseconds. Integer division truncates, so 2,500,000 ns
		// prints as 2 ms.
		System.out.println("耗时：[" + (endTime - startTime) + " ]纳秒,约等于" + (endTime - startTime) / 1000000 + "豪秒");
		Map<Object, Object> storedStudentNoMap = bladeRedis.hGetAll("test_666");
		long endTime2 = System.nanoTime();
		System.out.println("耗时：[" + (endTime2 - endTime) + " ]纳秒,约等于" + (endTime2 - endTime) / 1000000 + "豪秒");

		String s = JSONUtil.parseObj(storedStudentNoMap).toString();

		log.info(s);
		long endTime3 = System.nanoTime();
		// The loop builds 100000 synthetic records and writes each one into the same hash,
		// skipping any student number that the earlier read-back already contained.
		for (int i = 0; i < 100000; i++) {
			Map<String, Object> map = new HashMap<>();
			Long id = Long.valueOf(i);
			String name = "name_" + i;
			String idcard = "id_card_" + i;
			String stuNo = "studentNo_" + i;
			map.put("name", name);
			map.put("id", id);
			map.put("idcard", idcard);
			map.put("stuNo", stuNo);
			if (!storedStudentNoMap.containsKey(stuNo)){
				bladeRedis.hSet("test_666", stuNo, map);
			}
		}
		long endTime4 = System.nanoTime();
		System.out.println("耗时：[" + (endTime4 - endTime3) + " ]纳秒,约等于" + (endTime4 - endTime3) / 1000000 + "豪秒");
		return null;
	}
}
