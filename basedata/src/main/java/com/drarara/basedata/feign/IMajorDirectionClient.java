/*
 * Declares an OpenFeign client with a single GET that sends a Long as the query parameter id to
 * drarara-basedata and returns a String inside R.
 */
package com.drarara.basedata.feign;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 方向Feign接口
 * @ClassName IMajordirectionClient
 */
@FeignClient(
        value = "drarara-basedata"
)

public interface IMajorDirectionClient {
    String API_PREFIX = "/client";

    String MAJORDIRECTION_NAME = API_PREFIX + "/majordirection-name";

    @GetMapping(MAJORDIRECTION_NAME)
    R<String> getMajordirectionName(@RequestParam("id") Long id);
}
