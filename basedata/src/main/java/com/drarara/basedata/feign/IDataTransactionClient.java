package com.drarara.basedata.feign;

import com.drarara.basedata.entity.DataTransaction;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * @ClassName IDataTransactionClient
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface IDataTransactionClient {

    String API_PREFIX = "/client";
    /**
     * The bare /client/save path shares its prefix with every drarara-basedata client, so it must
     * stay unique among them.
     */
    String SAVE_LOG = API_PREFIX + "/save";

    /**
     * Raw return; callers receive an untyped payload.
     */
    @PostMapping(SAVE_LOG)
    R saveLog(@RequestBody DataTransaction dataTransaction);


}
