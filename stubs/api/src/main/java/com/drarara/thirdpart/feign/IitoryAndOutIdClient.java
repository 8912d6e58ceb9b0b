/*
 * Stand-in: the third-party service's one-card sync client (com.drarara.thirdpart.feign.IitoryAndOutIdClient);
 * no served package holds it. Marks the one-card system's depts / users with the given ids as taken over.
 */
package com.drarara.thirdpart.feign;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import java.util.List;

@FeignClient(value = "drarara-thirdpart", contextId = "itoryAndOutIdClient")
public interface IitoryAndOutIdClient {

	String API_PREFIX = "/client/ykt";
	String UPDATE_CUST_DEPT_LIST = API_PREFIX + "/update-cust-dept-list";
	String UPDATE_CUST_USER_LIST = API_PREFIX + "/update-cust-user-list";

	@PostMapping(UPDATE_CUST_DEPT_LIST)
	R updateCustDeptList(@RequestBody List<String> ids);

	@PostMapping(UPDATE_CUST_USER_LIST)
	R updateCustUserList(@RequestBody List<String> ids);
}
