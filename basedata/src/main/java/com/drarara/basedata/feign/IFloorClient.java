/*
 * Declares two reads on drarara-basedata, one for a floor's name by floor id and one for the
 * floors of an area, plus a call that posts a Floors entity to updateFloor.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.vo.FloorsVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient("drarara-basedata")
public interface IFloorClient {
    String API_PREFIX = "/client";
    String FLOOR_NAME = API_PREFIX + "/floor-name";
    String GET_BY_AREAID = API_PREFIX + "/get-by-areaId";

    @GetMapping(FLOOR_NAME)
    R<String> floorName(@RequestParam("floorId") Long floorId);

    @GetMapping(GET_BY_AREAID)
    R<List<FloorsVO>> getFloorByAreaId(@RequestParam("areaId") Long areaId);

    /**
     * This POST shares its path constant with the GET above, so the two are told apart only by
     * HTTP method, and the server needs both a GET and a POST mapping on that path.
     */
    @PostMapping(GET_BY_AREAID)
    R updateFloor(@RequestBody Floors floor);
}
