/*
 * Declares a Feign client that releases a rate-limit token by sending an HTTP GET to the
 * drarara-basedata service, with the first argument sent as limitCode and the second as userId.
 */
package com.drarara.basedata.feign;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * IRateLimitClient
 *
 * 限流服务feign调用
 *
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface IRateLimitClient {

	String API_PREFIX = "/client";
	String RATE_LIMIT_PREFIX = API_PREFIX +"/rate_limit";

	/**
	 * Resolves to /client/rate_limit/release_token.
	 */
	String RELEASE_TOKEN = RATE_LIMIT_PREFIX + "/release_token";

	/**
	 * 释放
	 * @param studentNo
	 * @param currentTeam
	 */
	@GetMapping(RELEASE_TOKEN)
	R<Boolean> releaseToken(@RequestParam("limitCode") String studentNo, @RequestParam("userId") Long currentTeam);

}
