/*
 * Rate-limit rule service over RateLimitConfig: saving rules, evicting one limit code's cache or
 * reloading the rule list, checking a code, and releasing a user's token.
 */
package com.drarara.basedata.service;

import com.drarara.basedata.entity.RateLimitConfig;
import com.drarara.basedata.vo.PathRateLimitResultVo;

import org.springblade.core.mp.basic.BasicService;

/**
 * 频率限制规则 服务类
 *
 */
public interface IRateLimitConfigService extends BasicService<RateLimitConfig> {

	void submit(RateLimitConfig rateLimitConfig);

	void clearLimitCodeCache(String limitCode);

	void refreshConfigListCache();

	PathRateLimitResultVo check(String limitCode);

	void releaseToken(String limitCode, Long userId);

}
