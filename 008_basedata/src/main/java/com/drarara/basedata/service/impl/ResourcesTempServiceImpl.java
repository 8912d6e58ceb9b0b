/*
 * Imports a tenant's pending resource rows into the hierarchy of campus, park, building, optional
 * unit, floor, room and bed. syncResources loads the tenant's unsynced rows and validates each one
 * with check. For a valid row it walks down the levels: at each level it looks up a record by name
 * under the parent found so far, creates one if none matches, and carries that id down as the next
 * parent. The operator and the three dictionary maps are instance fields that syncResources sets
 * at its start and check reads, so check only works after that setup. Each checked row ends marked
 * as synced, or as failed with its errors in the remark.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.ResourcesTemp;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.mapper.ResourcesTempMapper;
import com.drarara.basedata.service.IResourcesTempService;

import java.io.Serializable;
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
 * @description: 数据同步
 */
@Service
public class ResourcesTempServiceImpl extends BasicServiceImpl<ResourcesTempMapper, ResourcesTemp> implements IResourcesTempService {

	@Autowired
	private IUserClient userClient;
	@Autowired
	private AreasServiceImpl areasService;
	@Autowired
	private FloorsServiceImpl floorsService;
	@Autowired
	private RoomsServiceImpl roomsService;
	@Autowired
	private BedsServiceImpl bedsService;

	/**
	 * Dictionary maps loaded on each run by syncResources; check tests whether a row's room type,
	 * sex and cost text is a key in them.
	 */
	private Map<String, String> roomTypeMap;
	private Map<String, String> roomSexMap;
	private Map<String, String> roomCostMap;

	/**
	 * Operator recorded as creator or updater of rows written during a run; setCurrentUser sets it
	 * before anything is saved.
	 */
	private BladeUser currentUser;


	/**
	 * Runs in one transaction, so a runtime exception from any save rolls back every write of the
	 * run, including failure statuses set by check.
	 */
	@Transactional
	@Override
	public R syncResources(String tenantId) {
		//设置当前租户的当前用户
		setCurrentUser(tenantId);
		//获取租户中房间类型、性别、住宿标准等级的字典
		roomTypeMap = DictBizCache.getValueKeyMap("room_style");
		roomSexMap = DictCache.getValueKeyMap("sex");
		roomCostMap = DictBizCache.getValueKeyMap("room_cost");

		//查找对应租户的需要同步的数据
		List<ResourcesTemp> tempList = super.list(Wrappers.<ResourcesTemp>lambdaQuery()
			.eq(ResourcesTemp::getTenantId, tenantId)
			.eq(ResourcesTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
		);

		// With no unsynced rows nothing is written and the result is still success.
		if (tempList != null && tempList.size() > 0) {
			tempList.forEach(im -> {
				//数据校验
				if (check(im)) {
					//查询是否已有校区信息，若没有新增
					Long parentId;
					List<Areas> campus = areasService.list(Wrappers.<Areas>lambdaQuery()
						.eq(Areas::getAreaName, im.getCampusName())
						.eq(Areas::getAreaLevel, "AREA_LEVEL_CAMPUS")
					);
					// The campus lookup has no parent condition, and when several areas match by
					// name and level the first one returned is used.
					if (campus != null && campus.size() > 0) {
						parentId = campus.get(0).getId();
					} else {
						Long id = IdWorker.getId();
						// A new campus is a root area with parent id 0; parentId then becomes the
						// new campus id for the park lookup.
						parentId = Long.parseLong("0");
						saveArea(id, im.getCampusName(), "AREA_LEVEL_CAMPUS", parentId, currentUser, null);
						parentId = id;
					}

					//查询是否已有园区信息，若没有新增
					List<Areas> park = areasService.list(Wrappers.<Areas>lambdaQuery()
						.eq(Areas::getAreaName, im.getParkName())
						.eq(Areas::getAreaLevel, "AREA_LEVEL_GARDEN")
						.eq(Areas::getParentId, parentId)
					);
					if (park != null && park.size() > 0) {
						parentId = park.get(0).getId();
					} else {
						Long id = IdWorker.getId();
						saveArea(id, im.getParkName(), "AREA_LEVEL_GARDEN", parentId, currentUser, null);
						parentId = id;
					}

					//查询是否已有楼宇信息，若没有新增
					List<Areas> building = areasService.list(Wrappers.<Areas>lambdaQuery()
						.eq(Areas::getAreaName, im.getBuildingName())
						.like(Areas::getAreaLevel, "AREA_LEVEL_BUILDING")
						.eq(Areas::getParentId, parentId)
					);
					if (building != null && building.size() > 0) {
						parentId = building.get(0).getId();
					} else {
						Long id = IdWorker.getId();
						saveArea(id, im.getBuildingName(), "AREA_LEVEL_BUILDING_DORM", parentId, currentUser, "02");
						parentId = id;
					}


					//单元名称可以为空，若不为空查询是否已有单元信息，若没有新增
					if (StrUtil.isNotBlank(im.getUnitName())) {
						// A null or blank unit name skips this level, and the floor then sits directly
						// under the building. check() does not validate the unit.
						List<Areas> unit = areasService.list(Wrappers.<Areas>lambdaQuery()
							.eq(Areas::getAreaName, im.getUnitName())
							.eq(Areas::getAreaLevel, "AREA_LEVEL_UNIT")
							.eq(Areas::getParentId, parentId)
						);
						if (unit != null && unit.size() > 0) {
							parentId = unit.get(0).getId();
						} else {
							Long id = IdWorker.getId();
							saveArea(id, im.getUnitName(), "AREA_LEVEL_UNIT", parentId, currentUser, null);
							parentId = id;
						}
					}

					//查询是否已有楼层信息，若没有新增
					Long areaId;
					List<Floors> floors = floorsService.list(Wrappers.<Floors>lambdaQuery()
						.eq(Floors::getFloorName, im.getFloorName())
						.eq(Floors::getAreaId, parentId)
					);
					// An existing floor supplies its own area id; for a new floor areaId equals
					// parentId, which is the unit when one was given and otherwise the building.
					if (floors != null && floors.size() > 0) {
						parentId = floors.get(0).getId();
						areaId = floors.get(0).getAreaId();

					} else {
						Long id = IdWorker.getId();
						Floors floor = new Floors();
						floor.setId(id);
						floor.setFloorName(im.getFloorName());
						floor.setAreaId(parentId);
						floor.setIsDeleted(0);
						floor.setCreateTime(DateUtil.now());
						floor.setCreateUser(currentUser.getUserId());
						floorsService.save(floor);
						areaId = floor.getAreaId();
						parentId = id;
					}

					//查询是否已有房间信息，若没有新增
					List<Rooms> rooms = roomsService.list(Wrappers.<Rooms>lambdaQuery()
						.eq(Rooms::getRoomName, im.getRoomName())
						.eq(Rooms::getFloorId, parentId)
					);
					if (rooms != null && rooms.size() > 0) {
						parentId = rooms.get(0).getId();
					} else {
						Long id = IdWorker.getId();
						Rooms room = new Rooms();
						room.setId(id);
						room.setRoomName(im.getRoomName());
						room.setAreaId(areaId);
						room.setFloorId(parentId);
						// Sex, cost and type labels are turned into dictionary keys; cost may be
						// blank, since check only rejects a cost that is not blank and not in the
						// dictionary.
						room.setRoomSex(DictCache.getKey("sex", im.getSexName()));
						room.setRoomCost(DictBizCache.getKey("room_cost", im.getCostName()));
						room.setRoomKind(DictBizCache.getKey("room_style", im.getRoomType()));
						room.setRoomState("1");
						room.setIsDeleted(0);
						roomsService.save(room);
						parentId = id;
					}

					//当前床位不存在，添加床位资源
					List<Beds> bedsList = bedsService.list(Wrappers.<Beds>lambdaQuery()
						.eq(Beds::getBedName, im.getBedName())
						.eq(Beds::getRoomId, parentId)
					);
					// An existing bed with the same name in the room is left unchanged, and the
					// row is still marked synced.
					if (bedsList == null || bedsList.size() <= 0) {
						Beds beds = new Beds();
						beds.setBedName(im.getBedName());
						beds.setRoomId(parentId);
						beds.setBedState("0");
						beds.setCreateTime(new Date());
						beds.setCreateUser(currentUser.getUserId());
						bedsService.save(beds);
					}
					im.setSyncStatus(SyncConstant.SYNC_STATUS_ALREADY);
					// Clearing the remark drops any error text left by an earlier failed check of
					// this row.
					im.setRemark(null);
					im.setUpdateUser(currentUser.getUserId());
					im.setUpdateTime(new Date());
					super.updateById(im);
				}
			});
		}

		return R.status(true);
	}

	/**
	 * @description:
	 * 设置当前操作人
	 */
	private void setCurrentUser(String tenantId) {
		//租户的超级管理员
		BladeUser currentUser = new BladeUser();
		// Builds a fixed operator for the tenant from UserAdminConstant.USER_ID and a fixed
		// department id rather than reading a logged-in user.
		currentUser.setTenantId(tenantId);
		currentUser.setUserId(UserAdminConstant.USER_ID);
		currentUser.setDeptId("1242047750258851841");
		this.currentUser = currentUser;

	}

	/**
	 * @description: 区域信息同步插入
	 */
	@Transactional
	public void saveArea(Long id, String areaName, String level, Long parentId, BladeUser user, String buildingType) {
		Areas areas = new Areas();
		areas.setId(id);
		areas.setAreaName(areaName);
		// A non-blank buildingType overrides level: "02" yields AREA_LEVEL_BUILDING_DORM and any
		// other value AREA_LEVEL_BUILDING, so the building step's "02" gives the dormitory level.
		if (StrUtil.isNotBlank(buildingType)) {
			areas.setBuildingType(buildingType);
			if ("02".equals(buildingType)) {
				areas.setAreaLevel("AREA_LEVEL_BUILDING_DORM");
			} else {
				areas.setAreaLevel("AREA_LEVEL_BUILDING");
			}
		} else {
			areas.setAreaLevel(level);
		}
		areas.setParentId(parentId);
		areas.setIsDeleted(0);
		areas.setCreateTime(DateUtil.now());
		areas.setCreateUser(user.getUserId());
		areasService.save(areas);
	}


	/**
	 * @description: 数据校验
	 */
	private boolean check(ResourcesTemp temp) {
		// Every check runs instead of stopping at the first failure, so errorMsg collects all
		// problems; for example a blank campus and a blank bed give both messages, joined in that
		// order.
		boolean result = true;
		String errorMsg = "";
		if (StrUtil.isBlank(temp.getCampusName())) {
			errorMsg += "校区名称不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(temp.getParkName())) {
			errorMsg += "园区名称不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(temp.getBuildingName())) {
			errorMsg += "楼宇名称不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(temp.getFloorName())) {
			errorMsg += "楼层名称不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(temp.getRoomName())) {
			errorMsg += "房间名称不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(temp.getRoomType())) {
			errorMsg += "房间类型不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(temp.getSexName())) {
			errorMsg += "房间性别不能为空；";
			result = false;
		}
		if (StrUtil.isBlank(temp.getBedName())) {
			errorMsg += "床位名称不能为空；";
			result = false;
		}

		//判断房间类型是否正确
		if (StrUtil.isNotBlank(temp.getRoomType()) && !roomTypeMap.containsKey(temp.getRoomType())) {
			errorMsg += "房间类型不正确；";
			result = false;
		}
		//判断性别是否正确
		if (StrUtil.isNotBlank(temp.getSexName()) && !roomSexMap.containsKey(temp.getSexName())) {
			errorMsg += "房间性别不正确；";
			result = false;
		}

		//判断住宿标准是否正确
		if (StrUtil.isNotBlank(temp.getCostName()) && !roomCostMap.containsKey(temp.getCostName())) {
			errorMsg += "住宿标准不正确；";
			result = false;
		}
		//如果数据错误就录表
		if (!result) {
			// A failed row is saved with FAIL status and its messages, and the caller skips it;
			// because syncResources selects only unsynced rows, later runs do not pick it up
			// again.
			temp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
			temp.setRemark(errorMsg);
			temp.setUpdateUser(currentUser.getUserId());
			temp.setUpdateTime(new Date());
			super.updateById(temp);
		}
		return result;
	}


}
