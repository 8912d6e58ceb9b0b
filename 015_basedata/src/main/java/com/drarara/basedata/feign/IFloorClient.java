/*
 * Declares an OpenFeign client for two floor lookups on drarara-basedata: a floor name by floorId
 * and the floor list for one areaId, each sent as a GET with a Long query parameter.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.vo.FloorsVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(
        value = "drarara-basedata"
)
public interface IFloorClient {
    String API_PREFIX = "/client";
    String FLOOR_NAME=API_PREFIX+"/floor-name";
    String GET_BY_AREAID=API_PREFIX+"/get-by-areaId";

    @GetMapping(FLOOR_NAME)
    R<String> floorName(@RequestParam("floorId") Long floorId);

    @GetMapping(GET_BY_AREAID)
    R<List<FloorsVO>> getFloorByAreaId(@RequestParam(value = "areaId") Long areaId);
}
