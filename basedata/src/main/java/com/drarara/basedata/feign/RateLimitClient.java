/*
 * Exposes the rate-limit token release as an HTTP GET endpoint, implementing IRateLimitClient by
 * handing both arguments to IRateLimitConfigService.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.service.IRateLimitConfigService;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@AllArgsConstructor
@ApiIgnore
public class RateLimitClient implements IRateLimitClient {

	private final IRateLimitConfigService rateLimitConfigService;

	@GetMapping("/client/rate_limit/release_token")
	@Override
	public R<Boolean> releaseToken(String limitCode, Long userId) {
		rateLimitConfigService.releaseToken(limitCode,userId);
		// Reports true whenever the service call returns; a failure there propagates as an
		// exception instead.
		return R.data(true);
	}

}
