/*
 * Stand-in for the toolkit's org.springblade.core.redis.lock.RedisLockClient (not in any served
 * jar): a distributed lock kept in Redis (SET key token NX EX leaseTime, released by a script that
 * deletes the key only while it still holds this holder's token), re-entrant for the thread that
 * holds it. Registered as a bean by BladeRedisConfiguration.
 */
package org.springblade.core.redis.lock;

import org.springblade.core.tool.function.CheckedSupplier;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class RedisLockClient {

	private static final String KEY_PREFIX = "blade:lock:";
	private static final DefaultRedisScript<Long> UNLOCK_SCRIPT = new DefaultRedisScript<>(
		"if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

	/** locks held by the current thread: lock key -> [token, hold count] */
	private final ThreadLocal<Map<String, Object[]>> held = ThreadLocal.withInitial(HashMap::new);
	private final StringRedisTemplate redisTemplate;

	public RedisLockClient(StringRedisTemplate redisTemplate) {
		this.redisTemplate = redisTemplate;
	}

	/**
	 * 可重入锁：在 waitTime 秒内取锁，锁 leaseTime 秒后自动释放；取到锁则执行 supplier 并返回其结果，
	 * 取不到锁返回 null
	 */
	public <T> T lockReentrant(String lockName, long waitTime, long leaseTime, CheckedSupplier<T> supplier) {
		String key = KEY_PREFIX + lockName;
		if (!tryLock(key, waitTime, leaseTime)) {
			return null;
		}
		try {
			return supplier.get();
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Throwable e) {
			throw new IllegalStateException(e);
		} finally {
			unlock(key);
		}
	}

	private boolean tryLock(String key, long waitTime, long leaseTime) {
		Map<String, Object[]> mine = held.get();
		Object[] hold = mine.get(key);
		if (hold != null) {
			hold[1] = (Integer) hold[1] + 1;
			return true;
		}
		String token = UUID.randomUUID().toString();
		long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(waitTime);
		while (true) {
			Boolean ok = redisTemplate.opsForValue().setIfAbsent(key, token, leaseTime, TimeUnit.SECONDS);
			if (Boolean.TRUE.equals(ok)) {
				mine.put(key, new Object[]{token, 1});
				return true;
			}
			if (System.currentTimeMillis() >= deadline) {
				return false;
			}
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	private void unlock(String key) {
		Map<String, Object[]> mine = held.get();
		Object[] hold = mine.get(key);
		if (hold == null) {
			return;
		}
		int count = (Integer) hold[1] - 1;
		if (count > 0) {
			hold[1] = count;
			return;
		}
		mine.remove(key);
		redisTemplate.execute(UNLOCK_SCRIPT, Collections.singletonList(key), (String) hold[0]);
	}

}
