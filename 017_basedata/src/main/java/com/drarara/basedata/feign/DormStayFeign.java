package com.drarara.basedata.feign;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * This calls the drarara-dorm-stay service. contextId keeps this client's bean and configuration
 * separate from other clients of the same service.
 */
@FeignClient(contextId = "dormStayFeign",value = "drarara-dorm-stay")
public interface DormStayFeign {

	@GetMapping(value = "/studentbed/thirdPartCheckIn")
	R thirdPartCheckIn(@RequestParam("stuId") Long stuId,@RequestParam("bedId") Long bedId);

	@GetMapping(value = "/studentbed/getInfoByStudentId")
	R getInfoByStudentId(@RequestParam("studentId") String studentId);
}
