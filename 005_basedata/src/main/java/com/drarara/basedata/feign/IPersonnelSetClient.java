package com.drarara.basedata.feign;

import com.drarara.basedata.vo.PersonnelSetVO;

import javax.validation.Valid;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * This client shares the drarara-basedata service and the /client prefix with the other clients,
 * so a path reused across them would reach a single handler.
 */
@FeignClient(value  = "drarara-basedata")
public interface IPersonnelSetClient {

    String API_PREFIX = "/client";
    String CNT_PERSONNEL_BY_SET_ID = API_PREFIX + "/cnt-personnel-by-set-id";
    String SELECT_BY_IDS = API_PREFIX + "/select-by-ids";

    /**
     * 根据权限组id获取权限组下人员个数
     *
     * @param setId
     * @return
     */
    @GetMapping(CNT_PERSONNEL_BY_SET_ID)
    R<Long> getCntBySetId(@RequestParam("setId") Long setId);

    /**
     * The reply is a raw R, so its data type is not checked here and callers must cast it
     * themselves.
     */
    @PostMapping(SELECT_BY_IDS)
    R selectByIds(@Valid @RequestBody PersonnelSetVO personnelSetVO);
}
