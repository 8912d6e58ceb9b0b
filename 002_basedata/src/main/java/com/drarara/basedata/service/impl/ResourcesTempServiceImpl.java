/*
 * Turns staged resource rows into a location hierarchy of campus, park, building, optional unit,
 * floor, room and bed records, creating each level only when no record with that name is found
 * under the parent resolved one level up. syncResources reads a tenant's unsynced ResourcesTemp
 * rows and validates each with check. It walks the levels carrying parentId downward, then marks
 * the row synced, while failed rows are saved as failed with their collected messages. syncJskfRes
 * does the same walk on rows from queryJskfResList, stops at rooms and records outcomes through
 * updateRes. Both entry points set currentUser and the dictionary maps first, because the
 * validation reads them.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.ResourcesTemp;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.mapper.ResourcesTempMapper;
import com.drarara.basedata.service.IResourcesTempService;
import com.drarara.basedata.util.NumberUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 资源临时表 服务实现类
 */
@Service
public class ResourcesTempServiceImpl extends BasicServiceImpl<ResourcesTempMapper, ResourcesTemp> implements IResourcesTempService {

	@Autowired
	private IUserClient userClient;

	/**
	 * Campus, park, building and unit levels are all stored as Areas through this service; floors,
	 * rooms and beds each use their own service.
	 */
	@Autowired
	private AreasServiceImpl areasService;

	@Autowired
	private FloorsServiceImpl floorsService;

	@Autowired
	private RoomsServiceImpl roomsService;

	@Autowired
	private BedsServiceImpl bedsService;

	//房间类型字典
	private Map<String,String> roomTypeMap;

	//房间性别字典
	private Map<String,String> roomSexMap;

	//住宿标准字典
	private Map<String,String> roomCostMap;

	/**
	 * Operator stamped as create or update user on records written here; each sync call replaces
	 * it through setCurrentUser, so it reflects the tenant of the latest call.
	 */
	private BladeUser currentUser;

	@Override
	@Transactional
	public R syncResources(String tenantId){
		// Must come first, since check and every save below read currentUser.getUserId().
		setCurrentUser(tenantId);

		// Reloaded on every call; check tests the row's room type, sex and cost text against the
		// keys of these maps, and room creation converts the same text with getKey.
		roomTypeMap = DictBizCache.getValueKeyMap("room_style");
		roomSexMap = DictCache.getValueKeyMap("sex");
		roomCostMap = DictBizCache.getValueKeyMap("room_cost");

		// Only this tenant's rows still in SYNC_STATUS_UNSYNC are picked up, so rows already
		// marked synced or failed are not retried unless their status is reset.
		List<ResourcesTemp> tempList = list(Wrappers.<ResourcesTemp>lambdaQuery()
			.eq(ResourcesTemp::getTenantId,tenantId)
			.eq(ResourcesTemp::getSyncStatus,SyncConstant.SYNC_STATUS_UNSYNC));
		if(tempList!=null && tempList.size()>0){
			tempList.forEach(im->{
				// check saves an invalid row as failed itself, so a false result just skips the
				// row here.
				if(check(im)){
					Long parentId;
					//校区
					List<Areas> campus = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaName,im.getCampusName())
						.eq(Areas::getAreaLevel, "AREA_LEVEL_CAMPUS"));
					// A campus is matched by name and level only, with no parent filter; if
					// several match, the first one is used.
					if(campus!=null && campus.size()>0){
						parentId = campus.get(0).getId();
					}else{
						// Ids are generated before saving, so the new record's id can be passed
						// down as parentId without reading it back; new campuses are roots with
						// parent id 0.
						Long id = IdWorker.getId();
						parentId = Long.parseLong("0");
						saveArea(id,im.getCampusName(),"AREA_LEVEL_CAMPUS",parentId,currentUser,null);
						parentId = id;
					}
					//园区
					List<Areas> park = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaName,im.getParkName())
						.eq(Areas::getAreaLevel,"AREA_LEVEL_GARDEN")
						.eq(Areas::getParentId,parentId));
					// Parks are looked up under the campus just resolved, so one park name under
					// two campuses yields two separate records.
					if(park!=null && park.size()>0){
						parentId = park.get(0).getId();
					}else{
						Long id = IdWorker.getId();
						saveArea(id,im.getParkName(),"AREA_LEVEL_GARDEN",parentId,currentUser,null);
						parentId = id;
					}
					//楼宇
					List<Areas> building = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaName,im.getBuildingName())
						.like(Areas::getAreaLevel,"AREA_LEVEL_BUILDING")
						.eq(Areas::getParentId,parentId));
					// The level is matched with like, so both AREA_LEVEL_BUILDING and
					// AREA_LEVEL_BUILDING_DORM records count; a new building is saved with
					// buildingType "02", which saveArea maps to the dorm level.
					if(building!=null && building.size()>0){
						parentId = building.get(0).getId();
					}else{
						Long id = IdWorker.getId();
						saveArea(id,im.getBuildingName(),"AREA_LEVEL_BUILDING_DORM",parentId,currentUser,"02");
						parentId = id;
					}
					// Unit is optional: when it is blank, the floor is looked up and attached
					// directly under the building id.
					if(StrUtil.isNotBlank(im.getUnitName())){
						//单元
						List<Areas> unit = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaName,im.getUnitName())
							.eq(Areas::getAreaLevel,"AREA_LEVEL_UNIT")
							.eq(Areas::getParentId,parentId));
						if(unit!=null && unit.size()>0){
							parentId = unit.get(0).getId();
						}else{
							Long id = IdWorker.getId();
							saveArea(id,im.getUnitName(),"AREA_LEVEL_UNIT",parentId,currentUser,null);
							parentId = id;
						}
					}
					//楼层
					Long areaId;
					List<Floors> floors = floorsService.list(Wrappers.<Floors>lambdaQuery().eq(Floors::getFloorName,im.getFloorName())
						.eq(Floors::getAreaId,parentId));
					// areaId keeps the building or unit id the floor belongs to, so a new room
					// records the same area as its floor.
					if(floors!=null && floors.size()>0){
						parentId = floors.get(0).getId();
						areaId = floors.get(0).getAreaId();
					}else{
						Long id = IdWorker.getId();
						Floors floor = new Floors();
						floor.setId(id);
						floor.setFloorName(im.getFloorName());
						floor.setAreaId(parentId);
						floor.setIsDeleted(0);
						floor.setCreateTime(DateUtil.now());
						floor.setCreateUser(currentUser.getUserId());
						floorsService.save(floor);
						parentId = id;
						areaId = floor.getAreaId();
					}
					//房间
					List<Rooms> rooms = roomsService.list(Wrappers.<Rooms>lambdaQuery()
						.eq(Rooms::getRoomName,im.getRoomName())
						.eq(Rooms::getFloorId,parentId));
					// An existing room is reused as is; its sex, cost and kind are not refreshed
					// from the row.
					if(rooms!=null && rooms.size()>0){
						parentId = rooms.get(0).getId();
					}else{
						Long id = IdWorker.getId();
						Rooms room = new Rooms();
						room.setId(id);
						room.setRoomName(im.getRoomName());
						room.setAreaId(areaId);
						room.setFloorId(parentId);
						// getKey turns the row's display text into the dictionary key stored on
						// the room; cost may be blank here because check validates it only when
						// present.
						room.setRoomSex(DictCache.getKey("sex",im.getSexName()));
						room.setRoomCost(DictBizCache.getKey("room_cost",im.getCostName()));
						room.setRoomKind(DictBizCache.getKey("room_style",im.getRoomType()));
						room.setRoomState("1");
						room.setIsDeleted(0);
						roomsService.save(room);
						parentId = id;
					}
					//床位
					List<Beds> bedsList = bedsService.list(Wrappers.<Beds>lambdaQuery().eq(Beds::getBedName,im.getBedName())
						.eq(Beds::getRoomId,parentId));
					// Beds are only inserted, never updated; if the room already has a bed of that
					// name, nothing is written, yet the row is still marked synced below.
					if(bedsList==null || bedsList.size()<=0){
						Beds beds = new Beds();
						beds.setBedName(im.getBedName());
						beds.setRoomId(parentId);
						beds.setBedState("0");
						beds.setCreateTime(new Date());
						beds.setCreateUser(currentUser.getUserId());
						bedsService.save(beds);
					}

					im.setSyncStatus(SyncConstant.SYNC_STATUS_ALREADY);
					// Clearing remark removes error text left by an earlier failed attempt on this
					// row.
					im.setRemark(null);
					im.setUpdateUser(currentUser.getUserId());
					im.setUpdateTime(new Date());
					// The loop runs inside syncResources's transaction, so a runtime exception on
					// any row rolls back every row processed before it in this call.
					super.updateById(im);
				}
			});
		}
		return R.status(Boolean.TRUE);
	}

	/**
	 * Builds the operator from the tenant and the fixed UserAdminConstant.USER_ID rather than from
	 * a logged-in user; the rest of this class reads only its user id.
	 */
	private void setCurrentUser(String tenantId){
		BladeUser currentUser = new BladeUser();
		currentUser.setTenantId(tenantId);
		currentUser.setUserId(UserAdminConstant.USER_ID);
		currentUser.setDeptId("1242047750258851841");
		this.currentUser = currentUser;
	}

	/**
	 * A non-blank buildingType overrides level: "02" gives AREA_LEVEL_BUILDING_DORM and any other
	 * value gives AREA_LEVEL_BUILDING, while a null type stores level unchanged, e.g. campus rows
	 * pass null and keep AREA_LEVEL_CAMPUS.
	 */
	@Transactional
	public void saveArea(Long id,String areaName,String level,Long parentId,BladeUser user,String buildingType){
		Areas areas = new Areas();
		areas.setId(id);
		areas.setAreaName(areaName);

		if(StrUtil.isNotBlank(buildingType)){
			areas.setBuildingType(buildingType);
			if("02".equals(buildingType)){
                areas.setAreaLevel("AREA_LEVEL_BUILDING_DORM");
			}else{
                areas.setAreaLevel("AREA_LEVEL_BUILDING");
			}
		}else{
            areas.setAreaLevel(level);
		}
		areas.setParentId(parentId);
		areas.setIsDeleted(0);
		areas.setCreateTime(DateUtil.now());
		areas.setCreateUser(user.getUserId());
		areasService.save(areas);
	}

	/**
	 * Collects every failure instead of stopping at the first, e.g. a blank building name and an
	 * unknown sex give "楼宇名称不能为空；房间性别不正确；"; cost is optional and is checked only when non-blank.
	 */
	private boolean check(ResourcesTemp temp){
		boolean result = true;
		String errorMsg = "";
		if(StrUtil.isBlank(temp.getCampusName())){
			errorMsg += "校区名称不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(temp.getParkName())){
			errorMsg += "园区名称不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(temp.getBuildingName())){
			errorMsg += "楼宇名称不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(temp.getFloorName())){
			errorMsg += "楼层名称不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(temp.getRoomName())){
			errorMsg += "房间名称不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(temp.getRoomType())){
			errorMsg += "房间类型不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(temp.getSexName())){
			errorMsg += "房间性别不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(temp.getBedName())){
			errorMsg += "床位名称不能为空；";
			result = false;
		}
		// Membership checks skip blank values, so a blank field reports only its required-field
		// message and not an incorrect-value one as well.
		if(StrUtil.isNotBlank(temp.getRoomType()) && !roomTypeMap.containsKey(temp.getRoomType())){
			errorMsg += "房间类型不正确；";
			result = false;
		}
		if(StrUtil.isNotBlank(temp.getSexName()) && !roomSexMap.containsKey(temp.getSexName())){
			errorMsg += "房间性别不正确；";
			result = false;
		}
		if(StrUtil.isNotBlank(temp.getCostName()) && !roomCostMap.containsKey(temp.getCostName())){
			errorMsg += "住宿标准不正确；";
			result = false;
		}
		// The failed status and message are persisted here, so callers only need the boolean.
		if(!result){
			temp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			temp.setRemark(errorMsg);
			temp.setUpdateUser(currentUser.getUserId());
			temp.setUpdateTime(new Date());
			super.updateById(temp);
		}
		return result;
	}

	@Override
	@Transactional
	public R syncJskfRes(String tenantId) {
		setCurrentUser(tenantId);

		roomTypeMap = DictBizCache.getValueKeyMap("room_style");
		roomSexMap = DictCache.getValueKeyMap("sex");
		roomCostMap = DictBizCache.getValueKeyMap("room_cost");
		// Each row is a map keyed by upper-case column names; only rows whose FZYT equals "学生宿舍"
		// are synced, and the rest are flagged with status "9" through updateRes.
		List<Map<String,String>> tempList = baseMapper.queryJskfResList();
		if(tempList!=null && tempList.size()>0){
			tempList.forEach(map->{
				String tybh = map.get("TYBH");
				String xq = map.get("XQ");
				String fw = map.get("FW");
				String lc = map.get("LC");
				String fh = map.get("FH");
				String fjmc = map.get("FJMC");
				String fzyt = map.get("FZYT");
				String syzt = map.get("SYZT");
				if("学生宿舍".equals(fzyt)){
					ResourcesTemp im = new ResourcesTemp();
					// The TYBH value travels in remark, so checkJskfRoom and updateRes can address
					// the source row by it.
					im.setRemark(tybh);
					im.setCampusName(xq);
					im.setParkName("学生宿舍");
					im.setBuildingName(fw);
					im.setFloorName(lc);
					im.setRoomName(fh);
					// Room type is fixed to "1" and sex comes from FJMC: "男" gives "1", "女" gives
					// "2", otherwise it stays null, which checkJskfRoom does not reject.
					im.setRoomType("1");
					if(StrUtil.contains(fjmc,"男")){
						im.setSexName("1");
					}else if(StrUtil.contains(fjmc,"女")){
						im.setSexName("2");
					}

					if(checkJskfRoom(im)){
						Long parentId;
						String floorName = NumberUtils.chineseNumToArabicNum(lc)+"层";
						//校区
						List<Areas> campus = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaName,im.getCampusName())
							.eq(Areas::getAreaLevel, "AREA_LEVEL_CAMPUS"));
						if(campus!=null && campus.size()>0){
							parentId = campus.get(0).getId();
						}else{
							Long id = IdWorker.getId();
							parentId = Long.parseLong("0");
							saveArea(id,im.getCampusName(),"AREA_LEVEL_CAMPUS",parentId,currentUser,null);
							parentId = id;
						}
						//园区
						List<Areas> park = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaName,im.getParkName())
							.eq(Areas::getAreaLevel,"AREA_LEVEL_GARDEN")
							.eq(Areas::getParentId,parentId));
						if(park!=null && park.size()>0){
							parentId = park.get(0).getId();
						}else{
							Long id = IdWorker.getId();
							saveArea(id,im.getParkName(),"AREA_LEVEL_GARDEN",parentId,currentUser,null);
							parentId = id;
						}
						//楼宇
						List<Areas> building = areasService.list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaName,im.getBuildingName())
							.like(Areas::getAreaLevel,"AREA_LEVEL_BUILDING")
							.eq(Areas::getParentId,parentId));
						if(building!=null && building.size()>0){
							parentId = building.get(0).getId();
						}else{
							Long id = IdWorker.getId();
							saveArea(id,im.getBuildingName(),"AREA_LEVEL_BUILDING_DORM",parentId,currentUser,"02");
							parentId = id;
						}
						//楼层
						Long areaId;
						List<Floors> floors = floorsService.list(Wrappers.<Floors>lambdaQuery().eq(Floors::getFloorName,im.getFloorName())
							.eq(Floors::getAreaId,parentId));
						if(floors!=null && floors.size()>0){
							parentId = floors.get(0).getId();
							areaId = floors.get(0).getAreaId();
						}else{
							Long id = IdWorker.getId();
							Floors floor = new Floors();
							floor.setId(id);
							floor.setFloorName(im.getFloorName());
							floor.setAreaId(parentId);
							floor.setIsDeleted(0);
							floor.setCreateTime(DateUtil.now());
							floor.setCreateUser(currentUser.getUserId());
							floorsService.save(floor);
							parentId = id;
							areaId = floor.getAreaId();
						}
						//房间
						List<Rooms> rooms = roomsService.list(Wrappers.<Rooms>lambdaQuery()
							.eq(Rooms::getRoomName,im.getRoomName())
							.eq(Rooms::getFloorId,parentId));
						// Unlike syncResources, the walk ends at rooms and no beds are created;
						// new rooms get kind "1" but no sex or cost.
						if(rooms==null || rooms.size()<=0){
							Long id = IdWorker.getId();
							Rooms room = new Rooms();
							room.setId(id);
							room.setRoomName(im.getRoomName());
							room.setAreaId(areaId);
							room.setFloorId(parentId);
							room.setRoomKind("1");
							room.setRoomState("1");
							room.setIsDeleted(0);
							roomsService.save(room);
						}

						// Status "1" marks the source row done whether its room was new or already
						// present.
						baseMapper.updateRes(im.getRemark(),"1",null);
					}
				}else{
					baseMapper.updateRes(tybh,"9","非学生宿舍");
				}
			});
		}
		return R.status(Boolean.TRUE);
	}

	/**
	 * Checks only the five location fields that syncJskfRes fills; failures are written to the
	 * source row with status "9" through updateRes, keyed by the TYBH held in remark.
	 */
	private boolean checkJskfRoom(ResourcesTemp temp){
		boolean result = true;
		String errorMsg = "";
		if(StrUtil.isBlank(temp.getCampusName())){
			errorMsg += "校区名称不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(temp.getParkName())){
			errorMsg += "园区名称不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(temp.getBuildingName())){
			errorMsg += "楼宇名称不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(temp.getFloorName())){
			errorMsg += "楼层名称不能为空；";
			result = false;
		}
		if(StrUtil.isBlank(temp.getRoomName())){
			errorMsg += "房间名称不能为空；";
			result = false;
		}
		if(!result){
			baseMapper.updateRes(temp.getRemark(),"9",errorMsg);
		}
		return result;
	}
}
