/*
 * Declares the remote contract for area, floor and room lookups in the drarara-basedata service.
 * Each method maps to one HTTP endpoint whose path is built from the constants below, and each
 * result comes back wrapped in R. Most calls are GETs with query parameters, and the names inside
 * @RequestParam must equal the server's parameter names. The ids-to-name, campus and update calls
 * post a JSON body instead. The interface holds no state, so calls can be made in any order.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.vo.AreasVO;
import com.drarara.basedata.vo.FloorsVO;

import java.util.List;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Resolved by service name through discovery, so every path below is relative to the
 * drarara-basedata service and must match its controller mappings exactly.
 */
@FeignClient("drarara-basedata")
public interface IAreasClient {
    /**
     * Every path constant is built on this prefix, so changing it moves all endpoints of this
     * client at once, and the server mappings would have to move with it.
     */
    String API_PREFIX = "/client";
    String ALL_AREAS = API_PREFIX + "/all-areas";
    /**
     * Path strings are matched literally against the server mappings, so odd spellings such as
     * this one must be kept exactly as they are.
     */
    String AREAS_CHILDRENDS = API_PREFIX + "/areas-childrens";
    String AREAS_PARENTS = API_PREFIX + "/areas-parents";
    String AREAS_NAME = API_PREFIX + "/areas-name";
    /**
     * This path uses underscores where its neighbours use hyphens; the separator is part of the
     * match and must equal the server's mapping character for character.
     */
    String AREAS_NAME_BY_IDS = API_PREFIX + "/areas_name_by_ids";
    String AREAS_BY_NAME = API_PREFIX + "/areas-by-name";
    String AREAS_BY_ID = API_PREFIX + "/areas-by-id";
    String AREAS_CHILDREN_IDS_BY_NAME = API_PREFIX + "/areas-children-ids-by-name";
    String ALL_FLOORS = API_PREFIX + "/all-floors";
    String ALL_ROOMS = API_PREFIX + "/all-rooms";
    /**
     * The method bound to this path takes areaId as a String, while the one on AREAS_CHILDRENDS
     * takes a Long. Over HTTP both become the same query text, so how it is parsed is decided on
     * the server.
     */
    String AREAS_CHILDREN_IDS_BY_ID = API_PREFIX + "/areas-children-ids-by-id";
    String ALL_DORM_BUILDING = API_PREFIX + "/all-dorm-building";
    String ALL_BUILDING = API_PREFIX + "/all-building";
    String AREAS_PARENT = API_PREFIX + "/areas-parent";
    String AREAS_BY_PARENT_ID = API_PREFIX + "/areas-by-parent-id";
    String FLOOR_BY_AREAS_ID = API_PREFIX + "/floor-by-areas-id";
    String BUILDING_BY_AREA_ID = API_PREFIX + "/building-by-area-id";
    String GARDEN_BY_AREA_ID = API_PREFIX + "/garden-by-area-id";
	/**
	 * The path mixes a hyphen and an underscore, and both are part of the literal match.
	 */
	String AREAS_BY_DEPT_ID = API_PREFIX + "/areas-by-dept_id";
	String GET_CAMPUS = API_PREFIX + "/get-campus";
	String UPDATE_AREA = API_PREFIX + "/update-area";
    /**
     * 获取所有地址
     *
     * @return
     */
    @GetMapping(ALL_AREAS)
    R<List<Areas>> getAllAreas();

    /**
     * 获取下一级id
     *
     * @param areaId
     * @return
     */
    @GetMapping(AREAS_CHILDRENDS)
    R<List<Areas>> getAreasChildrens(@RequestParam("areaId") Long areaId);

    /**
     * 获取上一级id
     *
     * @param areaId
     * @return
     */
    @GetMapping(AREAS_PARENTS)
    R<List<Areas>> getAreasParents(@RequestParam("areaId") Long areaId);

    /**
     * 获取区域名
     *
     * @param areaId
     * @return
     */
    @GetMapping(AREAS_NAME)
    R<String> getAreasName(@RequestParam("areaId") Long areaId);

    /**
     * 获取区域名
     *
     * @param areaIds
     * @return
     */
    @PostMapping(AREAS_NAME_BY_IDS)
    R<String> getAreasNameByIds(@RequestBody List<Long> areaIds);

    /**
     * 获取地址
     *
     * @param areaName
     * @return
     */
    @GetMapping(AREAS_BY_NAME)
    R<List<Areas>> getAreasByName(@RequestParam("areaName") String areaName);

    /**
     * 获取地址
     *
     * @param areaId
     * @return
     */
    @GetMapping(AREAS_BY_ID)
    R<Areas> getAreasById(@RequestParam("areaId") Long areaId);

    /**
     * 获取地址
     *
     * @param areaName
     * @return
     */
    @GetMapping(AREAS_CHILDREN_IDS_BY_NAME)
    R<List<Long>> getAreasChildrenIdsByName(@RequestParam("areaName") String areaName);

    /**
     * 获取所有楼栋
     * @return
     */
    @GetMapping(ALL_FLOORS)
    R<List<Floors>> getAllFloors();

    /**
     * 获取所有房间
     * @return
     */
    @GetMapping(ALL_ROOMS)
    R<List<Rooms>> getAllRooms();

    /**
     * 根据ID返下级的areas
     * @param areaId
     * @return
     */
    @GetMapping(AREAS_CHILDREN_IDS_BY_ID)
    R<List<Long>> getAreasChildrenIdsById(@RequestParam("areaId") String areaId);

    /**
     * 获取所有树形宿舍楼栋数据
     * @param areaId
     * @return
     */
    @GetMapping(ALL_DORM_BUILDING)
    R<List<AreasVO>> getAllDormBuilding(@RequestParam("areaId") String areaId);

    /**
     * 获取所有树形楼栋数据
     * @param areaId
     * @return
     */
    @GetMapping(ALL_BUILDING)
    R<List<AreasVO>> getAllBuilding(@RequestParam("areaId") String areaId);

    /**
     * 根据id返回上一级的areas
     * @param areaId
     * @return
     */
    @GetMapping(AREAS_PARENT)
    R<List<AreasVO>> getAreasParent(@RequestParam("areaId") String areaId);

    /**
     * areaIds travels as a single query value, so any list of ids has to be packed into that one
     * string before the call; parentId is sent alongside it as a separate value.
     */
    @GetMapping(AREAS_BY_PARENT_ID)
    R<List<AreasVO>> getAreasByParentId(@RequestParam("areaIds") String areaIds,@RequestParam("parentId") String parentId);

    /**
     * 根据楼栋id获取楼层
     * @param areaIds
     * @return
     */
    @GetMapping(FLOOR_BY_AREAS_ID)
    R<List<FloorsVO>> getFloorByAreaId(@RequestParam("areaIds") String areaIds);

    /**
     * 根据区域id获取楼栋
     * @param areaId
     * @return
     */
    @GetMapping(BUILDING_BY_AREA_ID)
    default R<List<AreasVO>> getBuildingByAreaId(@RequestParam("areaId") String areaId){
        return null;
    }

    /**
     * 根据校区/园区/区域id获取楼栋
     * @param areaId
     * @return
     */
    @GetMapping(GARDEN_BY_AREA_ID)
    R<List<AreasVO>> getGardenByAreaId(@RequestParam("areaId") String areaId);

    /**
     * 根据当前登录人的部门id
     * @param deptId
     * @param currentCampusId
     * @param currentGardenId
     * @return
     */
    @GetMapping(AREAS_BY_DEPT_ID)
    R<List<Areas>> getAreasByDeptId(@RequestParam("deptId") String deptId,
                             @RequestParam("campusId") String currentCampusId,
                             @RequestParam("gardenId") String currentGardenId);

	/**
	 * The whole BladeUser is serialized as the JSON request body, so the server receives whatever
	 * fields the caller has filled in, not a chosen id.
	 */
	@PostMapping(GET_CAMPUS)
	R<List<Areas>> getCampus(@RequestBody BladeUser bladeUser);

	/**
	 * The raw R return type leaves the payload type open here, so callers have to inspect or cast
	 * the data themselves; the full Areas entity is posted as the body.
	 */
	@PostMapping(UPDATE_AREA)
    R updateArea(@RequestBody Areas areas);

}
