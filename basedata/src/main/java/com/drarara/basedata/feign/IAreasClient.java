/*
 * Declares a Spring Cloud OpenFeign client through which other services call the drarara-basedata
 * service for area, floor and room data. Each abstract method becomes one HTTP call on a path
 * built from API_PREFIX and a constant declared here. Arguments travel as query parameters,
 * request bodies or the blade-auth header, as their annotations say. Most replies come wrapped in
 * R, while the three by-update-time lookups decode the body straight into a list. The interface
 * holds no state, so its calls need no order.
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
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 区域
 * 对外接口
 *
 */
@FeignClient(
	value = "drarara-basedata"
)
public interface IAreasClient {

    /**
     * Every path below is this prefix plus a fixed literal on the drarara-basedata service. A
     * changed path must still match the server mapping and stay distinct from the other clients
     * sharing /client there.
     */
    String API_PREFIX = "/client";
    /**
     * Paths are sent exactly as spelled, so hyphen, underscore and plural spellings must stay as
     * they are for the server to find them.
     */
    String ALL_AREAS = API_PREFIX + "/all-areas";
    String AREAS_CHILDRENDS = API_PREFIX + "/areas-childrens";
    /**
     * The variants ending in 2 use paths of their own and differ from their partners only by also
     * sending a caller-given blade-auth header.
     */
    String AREAS_CHILDRENDS2 = API_PREFIX + "/areas-childrens2";
    String AREAS_PARENTS = API_PREFIX + "/areas-parents";
    String AREAS_NAME = API_PREFIX + "/areas-name";
    /**
     * Uses underscores where its neighbours use hyphens; the id list for this path goes in the
     * POST body, not the query string.
     */
    String AREAS_NAME_BY_IDS = API_PREFIX + "/areas_name_by_ids";
	String AREAS_BY_NAME = API_PREFIX + "/areas-by-name";
	String AREAS_BY_ID = API_PREFIX + "/areas-by-id";
	String AREAS_CHILDREN_IDS_BY_NAME = API_PREFIX + "/areas-children-ids-by-name";
	String AREAS_CHILDREN_IDS_BY_NAME2 = API_PREFIX + "/areas-children-ids-by-name2";
	String ALL_FLOORS = API_PREFIX + "/all-floors";
	String ALL_ROOMS = API_PREFIX + "/all-rooms";
	/**
	 * The id-keyed child lookups on this path and its 2 variant take the area id as a String query
	 * parameter, while the lookups above take a Long; both reach the server as text in the query
	 * string.
	 */
	String AREAS_CHILDREN_IDS_BY_ID = API_PREFIX + "/areas-children-ids-by-id";
	String AREAS_CHILDREN_IDS_BY_ID2 = API_PREFIX + "/areas-children-ids-by-id2";
	String ALL_DORM_BUILDING = API_PREFIX + "/all-dorm-building";
	String ALL_BUILDING = API_PREFIX + "/all-building";
	String AREAS_PARENT = API_PREFIX + "/areas-parent";
	String AREAS_BY_PARENT_ID = API_PREFIX + "/areas-by-parent-id";
	String FLOOR_BY_AREAS_ID = API_PREFIX + "/floor-by-areas-id";
	String BUILDING_BY_AREA_ID = API_PREFIX + "/building-by-area-id";
	String GARDEN_BY_AREA_ID = API_PREFIX + "/garden-by-area-id";
	/**
	 * Mixes a hyphen and an underscore in one path; the lookup on it sends deptId, campusId and
	 * gardenId as three separate query parameters.
	 */
	String AREAS_BY_DEPT_ID = API_PREFIX + "/areas-by-dept_id";
	String GET_CAMPUS = API_PREFIX + "/get-campus";
	String UPDATE_AREA = API_PREFIX + "/update-area";
	/**
	 * Takes buildingId and updateTime as plain Strings that this client passes into the query
	 * string without parsing or checking them.
	 */
	String GET_DORM_BUILDING_BY_UPDATETIME = API_PREFIX + "/get-dorm-building-by-updatetime";

	/**
	 * The three by-update-time paths are declared to return bare lists, so a caller gets no R code
	 * or message and reads the list as the whole body.
	 */
	String ALL_AREAS_BY_UPDATETIME = API_PREFIX + "/all-areas-by-updatetime";
	String ALL_FLOORS_BY_UPDATETIME = API_PREFIX + "/all-floors-by-updatetime";
	String ALL_ROOMS_BY_UPDATETIME = API_PREFIX + "/all-rooms-by-updatetime";


    /**
     * 获得所有区域
     */
    @GetMapping(ALL_AREAS)
    R<List<Areas>> getAllAreas();

    /**
     * 查询下级
     */
    @GetMapping(AREAS_CHILDRENDS)
    R<List<Areas>> getAreasChildrens(@RequestParam("areaId") Long areaId);

    /**
     * 查询下级 2
     */
	@GetMapping(AREAS_CHILDRENDS2)
	R<List<Areas>> getAreasChildrens2(@RequestHeader("blade-auth") String bladeAuth,@RequestParam("areaId") Long areaId);

    /**
     * 查询上级
     */
    @GetMapping(AREAS_PARENTS)
    R<List<Areas>> getAreasParents(@RequestParam("areaId") Long areaId);


    /**
     * 获得区域名称
     */
    @GetMapping(AREAS_NAME)
    R<String> getAreasName(@RequestParam("areaId") Long areaId);


    /**
     * 获得区域名称
     */
    @PostMapping(AREAS_NAME_BY_IDS)
    R<String> getAreasNameByIds(@RequestBody List<Long> areaIds);


    /**
     * 获得区域
     */
	@GetMapping(AREAS_BY_NAME)
	R<List<Areas>> getAreasByName(@RequestParam("areaName") String areaName);

	/**
	 * 获得区域
	 */
	@GetMapping(AREAS_BY_ID)
	R<Areas> getAreasById(@RequestParam("areaId") Long areaId);

    /**
     * 获得包含当前子集名称的区域
     * @param areaName
     * @return
     */
    @GetMapping(AREAS_CHILDREN_IDS_BY_NAME)
	R<List<Long>> getAreasChildrenIdsByName(@RequestParam("areaName") String areaName);
    /**
     * 获得包含当前子集名称的区域 2
     * @param areaName
     * @return
     */
	@GetMapping(AREAS_CHILDREN_IDS_BY_NAME2)
	R<List<Long>> getAreasChildrenIdsByName2(@RequestHeader("blade-auth") String bladeAuth, @RequestParam("areaName") String areaName);


	/**
	 * 获取所有楼层
	 */
	@GetMapping(ALL_FLOORS)
	R<List<Floors>> getAllFloors();


	/**
	 * 获得所有房间
	 */
	@GetMapping(ALL_ROOMS)
	R<List<Rooms>> getAllRooms();

	/**
	 * 通过区域id获得子id
	 *
	 * @param areaId
	 * @return
	 */
	@GetMapping(AREAS_CHILDREN_IDS_BY_ID)
	R<List<Long>> getAreasChildrenIdsById(@RequestParam("areaId") String areaId);

	/**
	 * 通过区域id获得子id
	 *
	 * @param areaId
	 * @return
	 */
	@GetMapping(AREAS_CHILDREN_IDS_BY_ID2)
	R<List<Long>> getAreasChildrenIdsById2(@RequestHeader("blade-auth") String bladeAuth, @RequestParam("areaId") String areaId);

    /**
     * 通过园区获得园区下的楼栋
     *
     * @param areaId
     * @return
     */
    @GetMapping(ALL_DORM_BUILDING)
    R<List<AreasVO>> getAllDormBuilding(@RequestParam("areaId") String areaId);

	/**
	 * 通过园区获得园区下的楼栋(有成教)
	 *
	 * @param areaId
	 * @return
	 */
	@GetMapping(ALL_BUILDING)
	R<List<AreasVO>> getAllBuilding(@RequestParam("areaId") String areaId);


	/**
	 * Sends the area id as one String query parameter named areaId and expects a list of AreasVO
	 * back.
	 */
	@GetMapping(AREAS_PARENT)
		R<List<AreasVO>> getAreasParent(@RequestParam("areaId") String areaId);


	/**
	 * areaIds travels as one String parameter beside parentId; this client does not split or check
	 * it.
	 */
	@GetMapping(AREAS_BY_PARENT_ID)
		R<List<AreasVO>> getAreasByParentId(@RequestParam("areaIds") String areaIds,@RequestParam("parentId") String parentId);


	/**
	 * Uses the same single-String areaIds parameter as the lookup above, here answered with
	 * FloorsVO rows.
	 */
	@GetMapping(FLOOR_BY_AREAS_ID)
		R<List<FloorsVO>> getFloorByAreaId(@RequestParam("areaIds") String areaIds);


	/**
	 * 通过宿舍id获得楼栋
	 *
	 * @param areaId
	 * @return
	 */
	@GetMapping(BUILDING_BY_AREA_ID)
	default R<List<AreasVO>> getBuildingByAreaId(@RequestParam("areaId") String areaId) {
		return null;
	}


	/**
	 * 通过宿舍id获得园区
	 *
	 * @param areaId
	 * @return
	 */
	@GetMapping(GARDEN_BY_AREA_ID)
	R<List<AreasVO>> getGardenByAreaId(@RequestParam("areaId") String areaId);

	/**
	 * 通过部门id、校区id、园区id获得区域
	 *
	 * @param deptId
	 * @param campusId
	 * @param gardenId
	 * @return
	 */
	@GetMapping(AREAS_BY_DEPT_ID)
	R<List<Areas>> getAreasByDeptId(@RequestParam("deptId") String deptId,@RequestParam("campusId") String campusId,@RequestParam("gardenId") String gardenId);


	/**
	 * Sends the BladeUser object as the JSON request body instead of as query parameters.
	 */
	@PostMapping(GET_CAMPUS)
	R<List<Areas>> getCampus(@RequestBody BladeUser bladeUser);

	/**
	 * 修改区域
	 * @param areas
	 */
	@PostMapping(UPDATE_AREA)
	R updateArea(@RequestBody Areas areas);


	/**
	 * 根据更新时间获得宿舍楼栋
	 * @param buildingId
	 * @param updateTime
	 * @return
	 */
	@GetMapping(GET_DORM_BUILDING_BY_UPDATETIME)
	R<List<AreasVO>> getDormBuildingByUpdateTime(@RequestParam("buildingId") String buildingId,@RequestParam("updateTime") String updateTime);


	/**
	 * 根据更新时间
	 * @param updateTime
	 * @return
	 */
	@GetMapping(ALL_AREAS_BY_UPDATETIME)
	List<Areas> getAllAreasByUpdateTime(@RequestParam("updateTime") String updateTime);

	/**
	 * 根据更新时间
	 * @param updateTime
	 * @return
	 */
	@GetMapping(ALL_FLOORS_BY_UPDATETIME)
	List<Floors> getAllFloorsByUpdateTime(@RequestParam("updateTime") String updateTime);

	/**
	 * 根据更新时间
	 * @param updateTime
	 * @return
	 */
	@GetMapping(ALL_ROOMS_BY_UPDATETIME)
	List<Rooms> getAllRoomsByUpdateTime(@RequestParam("updateTime") String updateTime);



}
