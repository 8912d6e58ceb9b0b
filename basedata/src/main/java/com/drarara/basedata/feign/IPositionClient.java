package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Position;

import javax.validation.Valid;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IPositionClient {
    String API_PREFIX = "/client";
    /**
     * The id goes out as positionId, not id; this generic path must stay unique across
     * drarara-basedata clients.
     */
    String GET_BY_ID = API_PREFIX + "/get-by-id";

    /**
     * Insert and update share this one POST path, with the Position sent as the JSON body.
     */
    String SAVE_OR_UPDATE = API_PREFIX + "/save-or-update";

    /**
     * 根据获取职务
     *
     * @param positionId
     * @return
     */
    @GetMapping(GET_BY_ID)
    R<Position> getById(@RequestParam("positionId") Long positionId);

    /**
     * 新增修改
     *
     * @param position
     * @return
     */
    @PostMapping(SAVE_OR_UPDATE)
    R<Position> submit(@Valid @RequestBody Position position);
}
