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
 * @ClassName IPersonnelSetClient
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface IPersonnelSetClient {
    String API_PREFIX = "/client";
    /**
     * The count for one set comes back as a Long, and setId is a required query parameter.
     */
    String CNT_PERSONNEL_BY_SET_ID = API_PREFIX + "/cnt-personnel-by-set-id";

    /**
     * Sends a PersonnelSetVO as the JSON POST body and returns a raw R, so callers cast the
     * payload.
     */
    String SELECT_BY_IDS = API_PREFIX + "/select-by-ids";

    /**
     * 统计某人员组的人数
     *
     * @param setId
     * @return
     */
    @GetMapping(CNT_PERSONNEL_BY_SET_ID)
    R<Long> getCntBySetId(@RequestParam("setId") Long setId);

    /**
     * 筛选人员组的人员列表
     *
     * @return
     */
    @PostMapping(SELECT_BY_IDS)
    R selectByIds(@Valid @RequestBody PersonnelSetVO personnelSetVO);
}
