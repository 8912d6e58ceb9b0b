/*
 * Stores path-based rate-limit configurations and decides, for a request path and the logged-in
 * user, whether that user may enter. submit validates a config and saves it. check reads all
 * configs from an in-memory Caffeine cache loaded from the table and picks the first enabled,
 * currently valid config covering the path. It then admits users through one Redis sorted set per
 * limit code, whose members are user ids scored by entry second. A user already in the set within
 * the period passes again; otherwise a slot is granted only while the count inside the window is
 * below permits. releaseToken removes one member of that set, and clearLimitCodeCache removes the
 * whole set.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.drarara.basedata.constant.RateLimitConstant;
import com.drarara.basedata.entity.RateLimitConfig;
import com.drarara.basedata.mapper.RateLimitConfigMapper;
import com.drarara.basedata.service.IRateLimitConfigService;
import com.drarara.basedata.vo.PathRateLimitResultVo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.redis.lock.RedisLockClient;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.function.CheckedSupplier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 限流配置表 服务实现类
 */
@Service
public class RateLimitConfigServiceImpl extends BasicServiceImpl<RateLimitConfigMapper, RateLimitConfig> implements IRateLimitConfigService {

    private static final Logger log = LoggerFactory.getLogger(RateLimitConfigServiceImpl.class);

    private final BladeRedis bladeRedis;

    private final RedisLockClient redisLockClient;

    /**
     * 限流编码加锁,避免限流时写令牌桶时的并发问题
     */
    private static final ConcurrentHashMap<String, Object> LOCK_OBJ_MAP = new ConcurrentHashMap<>();

    /**
     * 限流配置列表内存缓存
     */
    private static LoadingCache<String, List<RateLimitConfig>> LIMIT_CONFIG_LIST_CACHE;

    /**
     * The cache holds a single entry under this constant key; the loader ignores the key and
     * returns the whole table.
     */
    private static final String LIMIT_NOT_USE_KEY = "limit_not_use_key";

    public RateLimitConfigServiceImpl(final BladeRedis bladeRedis, final RedisLockClient redisLockClient) {
        this.bladeRedis = bladeRedis;
        this.redisLockClient = redisLockClient;
    }

    @PostConstruct
    public void init() {
        // The cache is built here because its loader calls this bean's list(), and check and
        // refreshConfigListCache rely on init having run. Three seconds after a load, the next get
        // starts a background reload and returns the old list in the meantime.
        LIMIT_CONFIG_LIST_CACHE = Caffeine.newBuilder()
                .refreshAfterWrite(Duration.ofSeconds(3L))
                .build(notUse -> this.list());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void submit(final RateLimitConfig limitConfig) {
        // Both times are required, and a start later than the end is rejected before any lookup.
        if (limitConfig.getStartTime().after(limitConfig.getEndTime())) {
            throw new IllegalArgumentException("开始时间不能晚于结束时间");
        }
        // 去除前后空格
        limitConfig.setAppPath(StrUtil.trim(limitConfig.getAppPath()));
        limitConfig.setPcPath(StrUtil.trim(limitConfig.getPcPath()));
        limitConfig.setLimitCode(StrUtil.trim(limitConfig.getLimitCode()));
        // Only non-blank paths count, and at least one of the app or PC path is needed. Each one
        // is compared against both path columns of every stored config.
        final List<String> pathList = Stream.of(limitConfig.getAppPath(), limitConfig.getPcPath())
                .filter(StrUtil::isNotBlank)
                .collect(Collectors.toList());
        if (pathList.isEmpty()) {
            throw new IllegalArgumentException("限流路径不能为空");
        }
        // 限流路径不能重复
        List<RateLimitConfig> configList = this.list();
        // Every config sharing either path is examined. A match on the record being
        // edited is not a conflict.
        configList.stream().filter(config -> (pathList.contains(config.getAppPath())
                        || pathList.contains(config.getPcPath())))
                .filter(config -> !(limitConfig.getId() != null && config.getId().equals(limitConfig.getId())))
                .findFirst().ifPresent(config -> {
            throw new IllegalArgumentException("路径已存在限流配置,不能重复添加");
        });
        // 限流code不能重复
        String limitCode = limitConfig.getLimitCode();
        // The list used here comes straight from the table, not the cache, so the check sees the
        // latest rows. A matching code is accepted only when it belongs to the record being
        // edited.
        configList.stream().filter(config -> (config.getLimitCode().equals(limitCode)))
                .findFirst().ifPresent(config -> {
            if (!(limitConfig.getId() != null && config.getId().equals(limitConfig.getId()))) {
                throw new IllegalArgumentException("编码已存在限流配置,不能重复添加");
            }
        });

        // A new config with no flag defaults to disabled (0), so check ignores it until it is
        // enabled.
        if (limitConfig.getId() == null && limitConfig.getIsEnable() == null) {
            limitConfig.setIsEnable(0);
        }

        if (limitConfig.getId() == null) {
            this.save(limitConfig);
        } else {
            this.updateById(limitConfig);

            // updateById 不更新空值,服务id为空时单独置空
            Long serviceId = limitConfig.getServiceId();
            // Writing null explicitly lets an edit remove the service link.
            if (serviceId == null){
                this.update(new LambdaUpdateWrapper<RateLimitConfig>()
                        .set(RateLimitConfig::getServiceId, serviceId)
                        .eq(RateLimitConfig::getId, limitConfig.getId())
                );
            }
        }
    }

    @Override
    public void clearLimitCodeCache(final String limitCode) {
        // Deleting the sorted set drops every user's token for this code, so each user's next
        // check competes for a slot again.
        String limitCodeBucketCacheKey = RateLimitConstant.getLimitCodeBucketCacheKey(limitCode);
        log.info("清空限流code[{}]的redis缓存key:{}", limitCode, limitCodeBucketCacheKey);
        bladeRedis.del(limitCodeBucketCacheKey);
    }

    @Override
    public void refreshConfigListCache() {
        log.info("刷新限流配置list内存缓存");
        // Caffeine reloads asynchronously, so check may still see the old list until the reload
        // finishes.
        LIMIT_CONFIG_LIST_CACHE.refresh(RateLimitConfigServiceImpl.LIMIT_NOT_USE_KEY);
    }

    @Override
    public PathRateLimitResultVo check(final String path) {
        // Every result, including the early allowed returns below, carries the user id as its
        // identifier.
        Long userId = AuthUtil.getUserId();
        PathRateLimitResultVo resultVo = new PathRateLimitResultVo()
                .setIdentifier(userId);

        if (StrUtil.isBlank(path)) {
            log.info("传递的限流路径为空");
            return resultVo.setPathLimit(false).setAllowEnter(true);
        }

        // Requests without a positive user id are never limited, because the bucket is keyed by
        // user.
        if (userId == null || userId <= 0) {
            log.info("限流未能获取到用户信息");
            return resultVo.setPathLimit(false).setAllowEnter(true);
        }

        // Only the first matching config applies, so if several configs cover the path, list order
        // decides which one.
        final List<RateLimitConfig> rateLimitConfigList = LIMIT_CONFIG_LIST_CACHE.get(RateLimitConfigServiceImpl.LIMIT_NOT_USE_KEY);
        final Date now = new Date();
        Optional<RateLimitConfig> configOptional = rateLimitConfigList.stream()
                .filter(limitConfig -> {
                    // 限流配置启用
                    return Objects.equals(limitConfig.getIsEnable(), 1);
                })
                .filter(limitConfig -> {
                    // 校验时间范围
                    return DateUtil.isIn(now, limitConfig.getStartTime(), limitConfig.getEndTime());
                })
                .filter(limitConfig -> {
                    // 路径校验
                    return Arrays.asList(limitConfig.getAppPath(), limitConfig.getPcPath()).contains(path);
                })
                .findFirst();
        if (!configOptional.isPresent()) {
            // 没有配置限流
            return resultVo.setPathLimit(false).setAllowEnter(true);
        }
        resultVo.setPathLimit(true);

        // -------------以下为应用限流情况-------------
        final RateLimitConfig rateLimitConfig = configOptional.get();
        String limitCode = rateLimitConfig.getLimitCode();

        // The window is measured in seconds. With period 5 and now at second 1000, startSecond is
        // 1000 - 300 = 700.
        long nowSecond = now.getTime() / 1000;
        long startSecond = nowSecond - rateLimitConfig.getPeriod() * 60;
        // 获取限流code令牌桶缓存key
        String limitCodeBucketCacheKey = RateLimitConstant.getLimitCodeBucketCacheKey(limitCode);
        Double enterTime = bladeRedis.zScore(limitCodeBucketCacheKey, userId);
        // A stored score above 700 means the user entered inside the window and keeps the slot.
        // With expireReentrant set to 1, any stored score admits the user however old it is.
        // Neither case adds to the set.
        if (enterTime != null && (enterTime > startSecond
                || Objects.equals(1, rateLimitConfig.getExpireReentrant()))) {
            log.info("用户[{}]在限流编码[{}]有令牌,放行", userId, limitCode);
            // 有令牌,允许进入
            return resultVo.setAllowEnter(true);
        }

        Boolean allowed;
        // ---------获取编码锁,避免令牌桶写入并发问题
        Object lockObj = LOCK_OBJ_MAP.computeIfAbsent(limitCode, k -> new Object());
        // There is one monitor per limit code per JVM, so the count-then-add sequence for a code
        // is serialized only within this process.
        synchronized (lockObj) {
            // 执行代码逻辑
            CheckedSupplier<Boolean> supplier = () -> {
                // 获取窗口时间内的令牌桶数量
                Long bucketSize = bladeRedis.zCount(limitCodeBucketCacheKey, startSecond, nowSecond);
                Integer permits = rateLimitConfig.getPermits();
                if (bucketSize != null && bucketSize >= permits) {
                    return false;
                }
                log.info("限流编码[{}]令牌桶未满(当前数量{},最大容量{}),允许用户[{}]进入", limitCode, bucketSize, permits, userId);
                // 令牌桶未满,进入用户放入桶
                bladeRedis.zAdd(limitCodeBucketCacheKey, userId, nowSecond);
                // 允许进入
                return true;
            };

            // 是否加分布式锁
            boolean distributedFlag = false;
            // When distributedFlag is true, the supplier runs under a Redis reentrant lock on the
            // code's lock key. Otherwise it runs directly, and any throwable is logged and counted
            // as a refusal.
            if (distributedFlag) {
                // 获取编码锁
                String redisLockKey = RateLimitConstant.getLimitCodeRedisLockKey(limitCode);
                allowed = redisLockClient.lockReentrant(redisLockKey, 2, 3, supplier);
            } else{
                try {
                    allowed = supplier.get();
                } catch (Throwable e) {
                    log.error("RateLimit限流异常", e);
                    allowed = false;
                }
            }
        }
        // A null result counts as a refusal.
        return resultVo.setAllowEnter(allowed != null && allowed);
    }

    @Override
    public void releaseToken(final String limitCode, final Long userId) {
        // A missing user or a blank code throws instead of silently doing nothing.
        if (userId == null || StrUtil.isBlank(limitCode)) {
            throw new IllegalArgumentException("releaseToken参数错误");
        }
        // 获取令牌桶缓存key
        String limitCodeBucketCacheKey = RateLimitConstant.getLimitCodeBucketCacheKey(limitCode);
        // Removing the user frees the slot at once instead of waiting for the score to leave the
        // period window; to re-enter, the user must pass check again.
        bladeRedis.zRem(limitCodeBucketCacheKey, userId);
    }


}
