/*
 * Stand-in (part of the stand-ins for the toolkit's org.springblade.core.redis): registers the
 * BladeRedis bean (over the RedisTemplate<String, Object> of the served blade-core-tool) and the
 * RedisLockClient (auto-configuration listed in this jar's META-INF/spring.factories).
 */
package org.springblade.core.redis.config;

import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.redis.lock.RedisLockClient;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

@Configuration(proxyBeanMethods = false)
@AutoConfigureAfter(name = {"org.springblade.core.tool.config.RedisTemplateConfiguration"}, value = RedisAutoConfiguration.class)
public class BladeRedisConfiguration {

	@Bean
	@ConditionalOnMissingBean
	public BladeRedis bladeRedis(RedisTemplate<String, Object> redisTemplate) {
		return new BladeRedis(redisTemplate);
	}

	@Bean
	@ConditionalOnMissingBean
	public RedisLockClient redisLockClient(RedisConnectionFactory connectionFactory) {
		return new RedisLockClient(new StringRedisTemplate(connectionFactory));
	}

}
