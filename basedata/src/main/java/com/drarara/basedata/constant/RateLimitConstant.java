/*
 * Builds the cache and lock key strings that rate limiting uses for each limit code.
 */
package com.drarara.basedata.constant;

/**
 * 限流组件常量
 *
 */
public class RateLimitConstant {

    /*
     * ========缓存========
     */

    /** 限流缓存前缀 */
    private static final String RATE_LIMIT_CACHE_PREFIX = "basedata:rateLimit:";

    /**
     * 获取限流编码-令牌桶缓存的key
     */
    public static String getLimitCodeBucketCacheKey(String limitCode) {
        // For example, code "x" gives "basedata:rateLimit:limit_code_bucket:x".
        return RATE_LIMIT_CACHE_PREFIX + "limit_code_bucket:" + limitCode;
    }

    /*
     * ========锁========
     */

    /**
     * 获取限流编码redis锁的key
     */
    public static String getLimitCodeRedisLockKey(String limitCode) {
        // Uses its own fixed prefix instead of RATE_LIMIT_CACHE_PREFIX, so lock keys and bucket
        // keys never collide.
        return "LOCK:BASE_DATA:RATE_LIMIT:" + limitCode;
    }
}
