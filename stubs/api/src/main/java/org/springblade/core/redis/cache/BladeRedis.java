/*
 * Stand-in for the toolkit's org.springblade.core.redis.cache.BladeRedis (not in any served jar):
 * the newer name of BladeRedisCache (all operations are there), registered as a bean by
 * BladeRedisConfiguration over the served RedisTemplate<String, Object>.
 */
package org.springblade.core.redis.cache;

import org.springframework.data.redis.core.RedisTemplate;

public class BladeRedis extends BladeRedisCache {

	public BladeRedis(RedisTemplate<String, Object> redisTemplate) {
		super(redisTemplate);
	}

}
