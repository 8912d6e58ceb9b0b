package com.drarara.basedata.feign;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description 住宿模块接口
 */
@FeignClient(value = "drarara-dorm-stay", contextId = "dormStayFeign")
public interface DormStayFeign {
    /**
     * 第三方业务进行宿舍床位分配入住
     * @param stuId
     * @param bedId
     * @return
     */
    @GetMapping("/studentbed/thirdPartCheckIn")
    R thirdPartCheckIn(@RequestParam("stuId") Long stuId, @RequestParam("bedId") Long bedId);
}
