/*
 * Declares a Spring Cloud OpenFeign client for the area, floor and room endpoints of
 * drarara-basedata. A call on the generated proxy becomes an HTTP request, and the reply comes
 * back inside a SpringBlade R envelope. Every path is a compile-time constant built from
 * API_PREFIX, which is what lets the constants serve as mapping annotation values. Early lookups
 * send their id as a Long query parameter, while several later endpoints take ids as Strings.
 * getAreasNameByIds is the only call here that posts a JSON list body. The interface holds no
 * state, so calls may be made in any order.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.vo.AreasVO;
import com.drarara.basedata.vo.FloorsVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Every client here names the same service, drarara-basedata, and is looked up by that name. Each
 * endpoint must exist on that service under exactly the path given.
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface IAreasClient {
    /**
     * Changing this prefix moves every path below at once, and the service's handlers must move
     * with it because the paths are matched literally.
     */
    String API_PREFIX = "/client";

    String ALL_AREAS = API_PREFIX + "/all-areas";
    /**
     * The wire path is areas-childrens as spelled here, and the service must serve that exact text
     * whatever the constant is named.
     */
    String AREAS_CHILDRENDS = API_PREFIX + "/areas-childrens";
    String AREAS_PARENTS = API_PREFIX + "/areas-parents";
    String AREAS_NAME = API_PREFIX + "/areas-name";
    /**
     * Unlike its neighbours, this path uses underscores, so the server mapping has to match that
     * spelling exactly.
     */
    String AREAS_NAME_BY_IDS = API_PREFIX + "/areas_name_by_ids";
    String AREAS_BY_NAME = API_PREFIX + "/areas-by-name";
    String AREAS_BY_ID = API_PREFIX + "/areas-by-id";
    String AREAS_CHILDREN_IDS_BY_NAME = API_PREFIX + "/areas-children-ids-by-name";
    String ALL_FLOORS = API_PREFIX + "/all-floors";
    String ALL_ROOMS = API_PREFIX + "/all-rooms";
    String AREAS_CHILDREN_IDS_BY_ID = API_PREFIX + "/areas-children-ids-by-id";
    String ALL_DORM_BUILDING = API_PREFIX + "/all-dorm-building";
    String AREAS_PARENT = API_PREFIX + "/areas-parent";
    String AREAS_BY_PARENT_ID = API_PREFIX + "/areas-by-parent-id";

    String FLOOR_BY_AREAS_ID = API_PREFIX + "/floor-by-areas-id";
    String BUILDING_BY_AREA_ID = API_PREFIX + "/building-by-area-id";
    String GARDEN_BY_AREA_ID = API_PREFIX + "/garden-by-area-id";

    /**
     * Mixes a hyphen and an underscore, so it must be matched character for character on the
     * service side.
     */
    String AREAS_BY_DEPT_ID = API_PREFIX + "/areas-by-dept_id";

    /**
     * 获取所有区域信息
     *
     * @return
     */
    @GetMapping(ALL_AREAS)
    R<List<Areas>> getAllAreas();


    /**
     * 获取区域的下级区域
     *
     * @return
     */
    @GetMapping(AREAS_CHILDRENDS)
    R<List<Areas>> getAreasChildrens(@RequestParam("areaId") Long areaId);


    /**
     * Takes one areaId but returns a list, so the reply can hold several area records for that
     * single id.
     */
    @GetMapping(AREAS_PARENTS)
    R<List<Areas>> getAreasParents(@RequestParam("areaId") Long areaId);

    /**
     * 获取区域名称
     *
     * @param areaId
     * @return
     */
    @GetMapping(AREAS_NAME)
    R<String> getAreasName(@RequestParam("areaId") Long areaId);


    /**
     * 获取区域名称
     *
     * @param areaIds
     * @return
     */
    @PostMapping(AREAS_NAME_BY_IDS)
    R<String> getAreasNameByIds(@RequestBody List<Long> areaIds);

    /**
     * 获取区域信息
     *
     * @param areaName
     * @return
     */
    @GetMapping(AREAS_BY_NAME)
    R<List<Areas>> getAreasByName(@RequestParam("areaName") String areaName);

    /**
     * 根据区域Id查区域信息
     *
     * @param areaId
     * @return
     */
    @GetMapping(AREAS_BY_ID)
    R<Areas> getAreasById(@RequestParam("areaId") Long areaId);

    /**
     * 获取ID以及下级区域ID
     *
     * @param areaName
     * @return
     */
    @GetMapping(AREAS_CHILDREN_IDS_BY_NAME)
    R<List<Long>> getAreasChildrenIdsByName(@RequestParam("areaName") String areaName);

    @GetMapping(ALL_FLOORS)
    R<List<Floors>> getAllFloors();

    @GetMapping(ALL_ROOMS)
    R<List<Rooms>> getAllRooms();

    /**
     * areaId is a String here, unlike the Long ids of the earlier lookups, so callers pass the id
     * as text and Feign sends it unchanged as the areaId query parameter.
     */
    @GetMapping(AREAS_CHILDREN_IDS_BY_ID)
    R<List<Long>> getAreasChildrenIdsById(@RequestParam("areaId") String areaId);

    @GetMapping(ALL_DORM_BUILDING)
    R<List<AreasVO>> getAllDormBuilding(@RequestParam("areaId") String areaId);

    /**
     * areaIds is one String query parameter, so any joining of several ids into it is left to the
     * caller and the service; the client sends the text as given.
     */
    @GetMapping(AREAS_PARENT)
    R<List<AreasVO>> getAreasParent(@RequestParam("areaIds") String areaIds);

    /**
     * Sends two separate query parameters, areaIds and parentId, both as text.
     */
    @GetMapping(AREAS_BY_PARENT_ID)
    R<List<AreasVO>> getAreasByParentId(@RequestParam("areaIds") String areaIds, @RequestParam("parentId") String parentId);

    @GetMapping(FLOOR_BY_AREAS_ID)
    R<List<FloorsVO>> getFloorByAreaId(@RequestParam("areaIds") String areaIds);

    @GetMapping(BUILDING_BY_AREA_ID)
    default R<List<AreasVO>> getBuildingByAreaId(@RequestParam("areaId") String areaId) {
        return null;
    }

    @GetMapping(GARDEN_BY_AREA_ID)
    R<List<AreasVO>> getGardenByAreaId(@RequestParam("areaId") String areaId);

    /**
     * All three values go out as separately named query parameters: deptId, campusId and gardenId.
     */
    @GetMapping(AREAS_BY_DEPT_ID)
    R<List<Areas>> getAreasByDeptId(@RequestParam("deptId") String deptId, @RequestParam("campusId") String campusId, @RequestParam("gardenId") String gardenId);

}
