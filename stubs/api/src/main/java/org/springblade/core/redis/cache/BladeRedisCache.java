/*
 * Stand-in for the toolkit's org.springblade.core.redis.cache.BladeRedisCache (not in any served
 * jar): the Redis operations the project calls, over the RedisTemplate<String, Object> that the
 * served blade-core-tool configures (RedisTemplateConfiguration). BladeRedis is the same class
 * under its newer name (a subclass), so a BladeRedis can be passed wherever a BladeRedisCache is
 * asked for; the one bean is registered by BladeRedisConfiguration.
 */
package org.springblade.core.redis.cache;

import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.ListOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.data.redis.core.ZSetOperations;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unchecked")
public class BladeRedisCache {

	private final RedisTemplate<String, Object> redisTemplate;
	private final ValueOperations<String, Object> valueOps;
	private final HashOperations<String, Object, Object> hashOps;
	private final ListOperations<String, Object> listOps;
	private final ZSetOperations<String, Object> zSetOps;

	public BladeRedisCache(RedisTemplate<String, Object> redisTemplate) {
		this.redisTemplate = redisTemplate;
		this.valueOps = redisTemplate.opsForValue();
		this.hashOps = redisTemplate.opsForHash();
		this.listOps = redisTemplate.opsForList();
		this.zSetOps = redisTemplate.opsForZSet();
	}

	public RedisTemplate<String, Object> getRedisTemplate() {
		return redisTemplate;
	}

	/**
	 * 存放 key value，并设置过期时间（秒）
	 */
	public void setEx(String key, Object value, Long seconds) {
		valueOps.set(key, value, seconds, TimeUnit.SECONDS);
	}

	/**
	 * 返回 key 所关联的 value 值
	 */
	public <T> T get(String key) {
		return (T) valueOps.get(key);
	}

	/**
	 * 检查给定 key 是否存在
	 */
	public Boolean exists(String key) {
		return redisTemplate.hasKey(key);
	}

	/**
	 * 为给定 key 设置生存时间（秒）
	 */
	public Boolean expire(String key, long seconds) {
		return redisTemplate.expire(key, seconds, TimeUnit.SECONDS);
	}

	/**
	 * 删除给定的一个 key
	 */
	public Boolean del(String key) {
		return redisTemplate.delete(key);
	}

	/**
	 * 删除给定的多个 key
	 */
	public Long del(String... keys) {
		return del(Arrays.asList(keys));
	}

	/**
	 * 删除给定的多个 key
	 */
	public Long del(Collection<String> keys) {
		return redisTemplate.delete(keys);
	}

	/**
	 * 将哈希表 key 中的域 field 的值设为 value
	 */
	public void hSet(String key, Object field, Object value) {
		hashOps.put(key, field, value);
	}

	/**
	 * 同时将多个 field-value 对设置到哈希表 key 中
	 */
	public void hMset(String key, Map<?, ?> hash) {
		hashOps.putAll(key, (Map<Object, Object>) hash);
	}

	/**
	 * 返回哈希表 key 中，所有的域和值
	 */
	public <K, V> Map<K, V> hGetAll(String key) {
		return (Map<K, V>) hashOps.entries(key);
	}

	/**
	 * 删除哈希表 key 中的一个或多个指定域
	 */
	public Long hDel(String key, Object... fields) {
		return hashOps.delete(key, fields);
	}

	/**
	 * 删除哈希表 key 中的多个指定域（集合中的每个元素是一个域）
	 */
	public Long hDel(String key, Collection<?> fields) {
		return hashOps.delete(key, fields.toArray());
	}

	/**
	 * 将 values 作为一个元素插入到列表 key 的表尾；lRange 读回的每个元素是一次 rPush 的 Object[]
	 */
	public Long rPush(String key, Object... values) {
		return listOps.rightPush(key, values);
	}

	/**
	 * 返回列表 key 中指定区间内的元素
	 */
	public <T> List<T> lRange(String key, long start, long end) {
		return (List<T>) listOps.range(key, start, end);
	}

	/**
	 * 将 member 及其 score 加入有序集 key
	 */
	public Boolean zAdd(String key, Object member, double score) {
		return zSetOps.add(key, member, score);
	}

	/**
	 * 返回有序集 key 中，成员 member 的 score 值
	 */
	public Double zScore(String key, Object member) {
		return zSetOps.score(key, member);
	}

	/**
	 * 移除有序集 key 中的一个或多个成员
	 */
	public Long zRem(String key, Object... members) {
		return zSetOps.remove(key, members);
	}

	/**
	 * 返回有序集 key 中， score 值在 min 和 max 之间的成员的数量
	 */
	public Long zCount(String key, double min, double max) {
		return zSetOps.count(key, min, max);
	}

}
