/*
 * Stand-in: the resource service's object-storage config client (org.springblade.resource.feign.IOssClient);
 * no served package holds it. The stand-in server (stubs/server) answers these paths from its blade_oss table.
 */
package org.springblade.resource.feign;

import org.springblade.core.launch.constant.AppConstant;
import org.springblade.core.tool.api.R;
import org.springblade.resource.entity.Oss;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = AppConstant.APPLICATION_RESOURCE_NAME, contextId = "ossClient")
public interface IOssClient {

	String API_PREFIX = "/client/oss";
	String GET_BY_CODE = API_PREFIX + "/get-by-code";
	String UPDATE_BY_ID = API_PREFIX + "/update-by-id";

	/** the storage config with the given oss code */
	@GetMapping(GET_BY_CODE)
	R<Oss> getByCode(@RequestParam("ossCode") String ossCode);

	@PostMapping(UPDATE_BY_ID)
	R<Boolean> updateById(@RequestBody Oss oss);
}
