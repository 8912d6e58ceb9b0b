/*
 * Validates rows of an area-hierarchy Excel import (campus, garden, building, unit, floor, room)
 * against the tenant's existing data and against earlier rows of the same sheet. At construction,
 * afterInit loads each level for the user's tenant and indexes it both as full colon-joined path
 * to id and as id to path. Each level takes its prefix from its parent level's id map, so levels
 * must load top-down. verifyHandler rebuilds the same path from the row's columns, treats the
 * deepest filled column as the level the row defines, and checks that path against the database
 * map and the paths already seen. saveDataBase passes the accepted rows plus all maps, bundled by
 * getMapData, to the areas service.
 */
package com.drarara.basedata.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.excel.template.AreaTemplate;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.service.IRoomsService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

/**
 * 导入-区域模板读取监听
 */
public class AreasTemplateReadListener extends ExcelTemplateReadListenerV1<AreaTemplate> {


	private IAreasService areasService;

	private IFloorsService floorsService;

	private IRoomsService roomsService;

	/**
	 * Each level has a pair of maps: path to id for duplicate checks, and id to path so child
	 * levels can prefix their parent's path.
	 */
	private Map<String, String> campusDbNameMap = new HashMap<>();
	private Map<String, String> campusDbIdMap = new HashMap<>();

	private Map<String, String> gardenDbNameMap = new HashMap<>();
	private Map<String, String> gardenDbIdMap = new HashMap<>();

	private Map<String, String> buildingDbNameMap = new HashMap<>();
	private Map<String, String> buildingDbIdMap = new HashMap<>();

	private Map<String, String> unitDbNameMap = new HashMap<>();
	private Map<String, String> unitDbIdMap = new HashMap<>();

	private Map<String, String> floorsDbNameMap = new HashMap<>();
	private Map<String, String> floorsDbIdMap = new HashMap<>();

	private Map<String, String> roomsDbNameMap = new HashMap<>();
	private Map<String, String> roomsDbIdMap = new HashMap<>();

	/**
	 * Paths already seen in this sheet, per level. They are added to in verifyHandler and never
	 * cleared, so they last as long as the listener.
	 */
	private Set<String> buildingRepetitionSet = new HashSet<>();
	private Set<String> unitRepetitionSet = new HashSet<>();
	private Set<String> floorsRepetitionSet = new HashSet<>();
	private Set<String> roomsRepetitionSet = new HashSet<>();

	/**
	 * Bundle handed to importExcel, built once at the end of afterInit.
	 */
	Map<String, Object> redisKeyMap;

	/**
	 * Assigned inside getMapData; verifyHandler calls containsKey on it, so getMapData must have
	 * run first.
	 */
	private Map<String, String> buildingTypeMap;

	public AreasTemplateReadListener(BladeUser user, IAreasService areasService, IFloorsService floorsService, IRoomsService roomsService) {
		super(user);
		this.areasService = areasService;
		this.floorsService = floorsService;
		this.roomsService = roomsService;

		// afterInit queries all three services, so it must come after they are assigned.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "basedata:areas:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		// Campuses are roots, so a campus path is its bare name. Two campuses with the same name
		// share one key, and the later one in sort order wins in the name map.
		List<Areas> areasCampusDbList = areasService.list(Wrappers.<Areas>lambdaQuery()
				.eq(Areas::getTenantId, user.getTenantId())
				.eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_CAMPUS)
				.orderByAsc(Areas::getSort));
		if (areasCampusDbList != null && areasCampusDbList.size() > 0) {
			for (Areas areas : areasCampusDbList) {
				campusDbNameMap.put(areas.getAreaName(), areas.getId().toString());
				campusDbIdMap.put(areas.getId().toString(), areas.getAreaName());
			}
			areasCampusDbList.clear();
		}

		List<Areas> areasGardenDbList = areasService.list(Wrappers.<Areas>lambdaQuery()
				.eq(Areas::getTenantId, user.getTenantId())
				.eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_GARDEN)
				.orderByAsc(Areas::getSort));
		if (areasGardenDbList != null && areasGardenDbList.size() > 0) {
			for (Areas areas : areasGardenDbList) {
				// A garden under a loaded campus gets "campus:garden", e.g. "North:G1"; any other
				// garden gets its bare name.
				String gardenName = "";
				if (campusDbIdMap.get(areas.getParentId().toString()) != null) {
					gardenName = campusDbIdMap.get(areas.getParentId().toString()) + ":" + areas.getAreaName();
				} else {
					gardenName = areas.getAreaName();
				}
				gardenDbNameMap.put(gardenName, areas.getId().toString());
				gardenDbIdMap.put(areas.getId().toString(), gardenName);
			}
			areasGardenDbList.clear();
		}

		// The building level is matched with like, so every level value containing that constant
		// is loaded here.
		List<Areas> areasBuildingDbList = areasService.list(Wrappers.<Areas>lambdaQuery()
				.eq(Areas::getTenantId, user.getTenantId())
				.like(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_BUILDING)
				.orderByAsc(Areas::getSort));

		if (areasBuildingDbList != null && areasBuildingDbList.size() > 0) {
			for (Areas areas : areasBuildingDbList) {
				String buildingName = "";
				// A building's prefix is its garden's path when the parent is a garden, otherwise
				// its campus name, otherwise nothing. This gives e.g. "North:G1:B2", "North:B2" or
				// "B2".
				if (gardenDbIdMap.get(areas.getParentId().toString()) != null) {
					buildingName = gardenDbIdMap.get(areas.getParentId().toString()) + ":" + areas.getAreaName();
				} else if (campusDbIdMap.get(areas.getParentId().toString()) != null) {
					buildingName = campusDbIdMap.get(areas.getParentId().toString()) + ":" + areas.getAreaName();
				} else {
					buildingName = areas.getAreaName();
				}
				buildingDbNameMap.put(buildingName, areas.getId().toString());
				buildingDbIdMap.put(areas.getId().toString(), buildingName);
			}
			areasBuildingDbList.clear();
		}

		List<Areas> areasUnitDbList = areasService.list(Wrappers.<Areas>lambdaQuery()
				.eq(Areas::getTenantId, user.getTenantId())
				.eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_UNIT)
				.orderByAsc(Areas::getSort));
		if (areasUnitDbList != null && areasUnitDbList.size() > 0) {

			for (Areas areas : areasUnitDbList) {
				String unitName = buildingDbIdMap.get(areas.getParentId().toString()) + ":" + areas.getAreaName();
				unitDbNameMap.put(unitName, areas.getId().toString());
				unitDbIdMap.put(areas.getId().toString(), unitName);
			}
			areasUnitDbList.clear();
		}

		List<Floors> floorsDbList = floorsService.list(Wrappers.<Floors>lambdaQuery()
				.eq(Floors::getTenantId, user.getTenantId())
				.orderByAsc(Floors::getSort));
		if (floorsDbList != null && floorsDbList.size() > 0) {
			for (Floors floors : floorsDbList) {
				String floorName = "";
				// A floor's parent is tried as a unit first, then as a building; unit paths
				// already include the building path.
				if (unitDbIdMap.get(floors.getAreaId().toString()) != null) {
					floorName = unitDbIdMap.get(floors.getAreaId().toString()) + ":" + floors.getFloorName();
				} else if (buildingDbIdMap.get(floors.getAreaId().toString()) != null) {
					floorName = buildingDbIdMap.get(floors.getAreaId().toString()) + ":" + floors.getFloorName();
				}
				floorsDbNameMap.put(floorName, floors.getId().toString());
				floorsDbIdMap.put(floors.getId().toString(), floorName);
			}
			floorsDbList.clear();
		}

		List<Rooms> roomsDbList = roomsService.list(Wrappers.<Rooms>lambdaQuery()
				.eq(Rooms::getTenantId, user.getTenantId())
				.orderByAsc(Rooms::getSort));
		if (roomsDbList != null && roomsDbList.size() > 0) {
			for (Rooms rooms : roomsDbList) {
				// A room path is its floor's path plus the room name, e.g. "North:G1:B2:3层:301".
				String roomName = floorsDbIdMap.get(rooms.getFloorId().toString()) + ":" + rooms.getRoomName();
				roomsDbNameMap.put(roomName, rooms.getId().toString());
				roomsDbIdMap.put(rooms.getId().toString(), roomName);
			}
			roomsDbList.clear();
		}

		// Bundled only after every level's maps are filled.
		redisKeyMap = this.getMapData();
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<AreaTemplate> successList, BladeUser user) {
		// The lookup maps are the ones built at construction; this listener does not rebuild them
		// during the import.
		return areasService.importExcel(user, successList, redisKeyMap);
	}

	/**
	 * Packs the twelve level maps under AreaConstant keys, plus the building-type dictionary under
	 * "buildingTypeMap".
	 */
	private Map<String, Object> getMapData() {
		Map<String, Object> redisKeyMap = new HashMap<>();
		redisKeyMap.put(AreaConstant.CAMPUS_DB_NAME_MAP, campusDbNameMap);
		redisKeyMap.put(AreaConstant.CAMPUS_DB_ID_MAP, campusDbIdMap);
		redisKeyMap.put(AreaConstant.GARDEN_DB_NAME_MAP, gardenDbNameMap);
		redisKeyMap.put(AreaConstant.GARDEN_DB_ID_MAP, gardenDbIdMap);
		redisKeyMap.put(AreaConstant.BUILDING_DB_NAME_MAP, buildingDbNameMap);
		redisKeyMap.put(AreaConstant.BUILDING_DB_ID_MAP, buildingDbIdMap);
		redisKeyMap.put(AreaConstant.UNIT_DB_NAME_MAP, unitDbNameMap);
		redisKeyMap.put(AreaConstant.UNIT_DB_ID_MAP, unitDbIdMap);
		redisKeyMap.put(AreaConstant.FLOORS_DB_NAME_MAP, floorsDbNameMap);
		redisKeyMap.put(AreaConstant.FLOORS_DB_ID_MAP, floorsDbIdMap);
		redisKeyMap.put(AreaConstant.ROOMS_DB_NAME_MAP, roomsDbNameMap);
		redisKeyMap.put(AreaConstant.ROOMS_DB_ID_MAP, roomsDbIdMap);
		// This assignment is what makes buildingTypeMap usable in verifyHandler.
		buildingTypeMap = DictCache.getValueKeyMap("building_type");
		redisKeyMap.put("buildingTypeMap", buildingTypeMap);
		return redisKeyMap;
	}

	@Override
	public boolean verifyHandler(AreaTemplate entity) {
		boolean isSuccess = true;
		// The row's paths are built the same way as in afterInit so the keys can match. Campus
		// "North", garden "G1" and building "B2" give "North:G1:B2"; with no campus it is "G1:B2".
		String gardenName = "";
		//处理园区
		if (StrUtil.isNotBlank(entity.getCampusName())) {
			gardenName = entity.getCampusName() + ":" + entity.getGardenName();
		} else {
			gardenName = entity.getGardenName();
		}
		//处理楼栋
		String buildingName = "";
		// With no garden but a campus, the building path becomes "campus:building", matching the
		// campus fallback used for buildings in afterInit.
		if (StrUtil.isNotBlank(entity.getGardenName())) {
			buildingName = gardenName + ":" + entity.getBuildingName();
		} else if (StrUtil.isBlank(entity.getGardenName()) && StrUtil.isNotBlank(entity.getCampusName())) {
			buildingName = entity.getCampusName() + ":" + entity.getBuildingName();
		} else {
			buildingName = entity.getBuildingName();
		}
		//处理单元
		String unitName = "";
		if (StrUtil.isNotBlank(entity.getUnitName())) {
			unitName = buildingName + ":" + entity.getUnitName();
		}
		//处理楼层
		String floorName = "";
		// A floor is prefixed by the unit path when a unit is given, else by the building path. If
		// both are blank, the floor path stays "".
		if (StrUtil.isNotBlank(entity.getUnitName())) {
			floorName = unitName + ":" + entity.getFloorName();
		} else if (StrUtil.isNotBlank(entity.getBuildingName())) {
			floorName = buildingName + ":" + entity.getFloorName();
		}

		//房间
		String roomName = "";
		if (StrUtil.isNotBlank(entity.getRoomName())) {
			roomName = floorName + ":" + entity.getRoomName();
		}

		// Campus and garden become required only when the tenant already has at least one area at
		// that level.
		if (campusDbIdMap.size() > 0 && StrUtil.isBlank(entity.getCampusName())) {
			this.setErrorMessage(entity, "[校区]不能为空");
			isSuccess = false;
		}
		if (gardenDbIdMap.size() > 0 && StrUtil.isBlank(entity.getGardenName())) {
			this.setErrorMessage(entity, "[园区]不能为空");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getBuildingName())) {
			this.setErrorMessage(entity, "[楼栋]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getBuildingType())) {
			this.setErrorMessage(entity, "[楼栋类型]不能为空;");
			isSuccess = false;
		}
		// A blank type fails both this check and the one above, so the row gets two messages.
		if (!buildingTypeMap.containsKey(entity.getBuildingType())) {
			this.setErrorMessage(entity, "[楼栋类型]验证不通过;");
			isSuccess = false;
		}

		//楼栋
		if (StrUtil.isNotBlank(entity.getBuildingName()) && StrUtil.isBlank(entity.getUnitName())
				&& StrUtil.isBlank(entity.getFloorName()) && StrUtil.isBlank(entity.getRoomName())) {
			// A row defines a building only when unit, floor and room are all blank. The unit and
			// floor checks below follow the same rule, each applying only when its column is the
			// deepest one filled.
			if (buildingDbNameMap.containsKey(buildingName)) {
				this.setErrorMessage(entity, "[楼栋]在数据库中已存在;");
				isSuccess = false;
			}
			if (buildingRepetitionSet.contains(buildingName)) {
				this.setErrorMessage(entity, "[楼栋]在表格中已存在;");
				isSuccess = false;
			}
			// The path is recorded even when the row failed, so a later row with the same path is
			// flagged as well.
			buildingRepetitionSet.add(buildingName);
		}

		//单元
		if (StrUtil.isNotBlank(entity.getUnitName()) && StrUtil.isBlank(entity.getFloorName())
				&& StrUtil.isBlank(entity.getRoomName())) {
			if (unitDbNameMap.containsKey(unitName)) {
				this.setErrorMessage(entity, "[单元]在数据库中已存在;");
				isSuccess = false;
			}
			if (unitRepetitionSet.contains(unitName)) {
				this.setErrorMessage(entity, "[单元]在表格中已存在;");
				isSuccess = false;
			}
			unitRepetitionSet.add(unitName);
		}

		//楼层
		if (StrUtil.isNotBlank(entity.getFloorName())) {
			// Floor names must be digits followed by 楼, 层 or F, e.g. "12层" or "3F"; "B1" and "1 层"
			// fail. This format check applies to room rows too.
			String reg = "^\\d+(楼|层|F)$";
			if (!Pattern.matches(reg, entity.getFloorName())) {
				this.setErrorMessage(entity, "[楼层]格式错误,只能为数字+层 如：1层");
				isSuccess = false;
			}
		}
		// Floor duplicates are checked only on rows without a room, so room rows can repeat their
		// floor.
		if (StrUtil.isNotBlank(entity.getFloorName()) && StrUtil.isBlank(entity.getRoomName())) {
			if (floorsDbNameMap.containsKey(floorName)) {
				this.setErrorMessage(entity, "[楼层]在数据库中已存在");
				isSuccess = false;
			}
			if (floorsRepetitionSet.contains(floorName)) {
				this.setErrorMessage(entity, "[楼层]表格中已存在");
				isSuccess = false;
			}
			floorsRepetitionSet.add(floorName);
		}

		//房间
		if (StrUtil.isNotBlank(entity.getRoomName()) && StrUtil.isBlank(entity.getFloorName())) {
			// A room row must name its floor, since the room path is built on the floor path.
			this.setErrorMessage(entity, "[楼层]不能为空");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getRoomName())) {
			if (roomsDbNameMap.containsKey(roomName)) {
				this.setErrorMessage(entity, "[房间]系在数据库中已存在");
				isSuccess = false;
			}
			if (roomsRepetitionSet.contains(roomName)) {
				this.setErrorMessage(entity, "[房间]在表格中已存在");
				isSuccess = false;
			}
			// As with the other levels, a failed room path still enters the set.
			roomsRepetitionSet.add(roomName);
		}
		// Every check above runs, so one row can carry several messages when it returns false.
		return isSuccess;
	}

}
