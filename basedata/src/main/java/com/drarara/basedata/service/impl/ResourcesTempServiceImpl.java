/*
 * Imports dormitory resources into the campus, park, building, optional unit, floor, room and bed
 * tree, creating each level only when no matching node exists under the parent already resolved.
 * syncResources works from unsynced ResourcesTemp rows, and syncJskfRes works from raw maps
 * returned by the mapper. Both store a fixed operator in currentUser and refresh three dictionary
 * maps before the loop, and check reads those maps. Each level is looked up under its parent's id,
 * and the chosen or new id becomes parentId for the next level. Row outcomes are written back to
 * the source: sync status and remark for temp rows, and updateRes for mapper rows.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.constant.BedConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.SyncConstant;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.constant.UserAdminConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.ResourcesTemp;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.mapper.ResourcesTempMapper;
import com.drarara.basedata.service.IResourcesTempService;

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
 * Instance fields carry per-call state between the sync methods and their helpers, so each sync
 * must reset them before processing rows.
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
     * Dictionary label to key maps, loaded at the start of each sync; check uses containsKey on
     * them, so a row must carry the display label rather than the stored key.
     */
    private Map<String, String> roomTypeMap;
    private Map<String, String> roomSexMap;
    private Map<String, String> roomCostMap;

    /**
     * Operator written as create and update user on every saved row; it is built from fixed admin
     * ids, not from the logged-in user.
     */
    private BladeUser currentUser;

    /**
     * Only rows of this tenant whose status is SYNC_STATUS_UNSYNC are read, so rows already marked
     * done or failed are skipped on later runs. Because of the transaction, an exception while
     * saving rolls back all rows of this call, including failure marks already written by check.
     */
    @Override
    @Transactional
    public R syncResources(String tenantId) {
        // Must run before the loop, because check and saveArea read currentUser and the three
        // maps.
        setCurrentUser(tenantId);
        roomTypeMap = DictBizCache.getValueKeyMap("room_style");
        roomSexMap = DictCache.getValueKeyMap("sex");
        roomCostMap = DictBizCache.getValueKeyMap("room_cost");
        List<ResourcesTemp> tempList = this.list(Wrappers.<ResourcesTemp>lambdaQuery()
                .eq(ResourcesTemp::getTenantId, tenantId)
                .eq(ResourcesTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC));
        if (tempList != null && tempList.size() > 0) {
            tempList.forEach(im -> {
                // check already marks and saves invalid rows as failed, so they are simply skipped
                // here.
                if (check(im)) {
                    // Holds the id of the node resolved at the previous level and moves down one
                    // level after each lookup or insert.
                    Long parentId;
                    //判断校区是否存在
                    List<Areas> campus = areasService.list(Wrappers.<Areas>lambdaQuery()
                            .eq(Areas::getAreaName, im.getCampusName())
                            .eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_CAMPUS)
                    );
                    // Campus names are matched by name and level only, with no parent filter; if
                    // several match, the first returned is used.
                    if (campus != null && campus.size() > 0) {
                        parentId = campus.get(0).getId();
                    } else {
                        // The id is generated before saving so it can become parentId at once,
                        // with no need to read the new row back.
                        Long id = IdWorker.getId();
                        // A new campus hangs under the tree root constant; parentId is then
                        // replaced with the new campus id.
                        parentId = TreeConstant.LEVEL_ROOT;
                        saveArea(id, im.getCampusName(), AreaConstant.AREA_LEVEL_CAMPUS, parentId, currentUser, null);
                        parentId = id;
                    }
                    //判断园区是否存在
                    List<Areas> park = areasService.list(Wrappers.<Areas>lambdaQuery()
                            .eq(Areas::getAreaName, im.getParkName())
                            .eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_GARDEN)
                            .eq(Areas::getParentId, parentId)
                    );
                    // A park is reused only if its name matches under this campus, so parks with
                    // the same name under different campuses stay separate.
                    if (park != null && park.size() > 0) {
                        parentId = park.get(0).getId();
                    } else {
                        Long id = IdWorker.getId();
                        saveArea(id, im.getParkName(), AreaConstant.AREA_LEVEL_GARDEN, parentId, currentUser, null);
                        parentId = id;
                    }
                    //楼宇名称
                    List<Areas> building = areasService.list(Wrappers.<Areas>lambdaQuery()
                            .eq(Areas::getAreaName, im.getBuildingName())
                            .like(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_BUILDING)
                            .eq(Areas::getParentId, parentId)
                    );
                    // The building lookup uses like on the level, so it matches any area level
                    // that contains AREA_LEVEL_BUILDING as text, not only an exact match. New
                    // buildings are saved with the dorm building type, which makes saveArea set
                    // AREA_LEVEL_BUILDING_DORM.
                    if (building != null && building.size() > 0) {
                        parentId = building.get(0).getId();
                    } else {
                        Long id = IdWorker.getId();
                        saveArea(id, im.getBuildingName(), AreaConstant.AREA_LEVEL_BUILDING_DORM, parentId, currentUser, AreaConstant.BUILDING_TYPE_DORM);
                        parentId = id;
                    }
                    //单元
                    if (StrUtil.isNotBlank(im.getUnitName())) {
                        List<Areas> unit = areasService.list(Wrappers.<Areas>lambdaQuery()
                                .eq(Areas::getAreaName, im.getUnitName())
                                .eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_UNIT)
                                .eq(Areas::getParentId, parentId)
                        );
                        if (unit != null && unit.size() > 0) {
                            parentId = unit.get(0).getId();
                        } else {
                            Long id = IdWorker.getId();
                            saveArea(id, im.getUnitName(), AreaConstant.AREA_LEVEL_UNIT, parentId, currentUser, null);
                            parentId = id;
                        }
                    }
                    //楼层
                    List<Floors> floors = floorsService.list(Wrappers.<Floors>lambdaQuery()
                            .eq(Floors::getFloorName, im.getFloorName())
                            .eq(Floors::getAreaId, parentId)
                    );
                    // The area a room belongs to is the floor's parent, which is either the
                    // building or the unit, so it is taken from the floor rather than from
                    // parentId.
                    Long areaId;
                    // For an existing floor, areaId comes from that stored row. For a new floor,
                    // it is the parent just resolved, and both paths give the same kind of value.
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
                    //房间
                    List<Rooms> rooms = roomsService.list(Wrappers.<Rooms>lambdaQuery()
                            .eq(Rooms::getRoomName, im.getRoomName())
                            .eq(Rooms::getFloorId, parentId)
                    );
                    // An existing room is reused as is, so its sex, cost and kind are not updated
                    // from this row.
                    if (rooms != null && rooms.size() > 0) {
                        parentId = rooms.get(0).getId();
                    } else {
                        Long id = IdWorker.getId();
                        Rooms room = new Rooms();
                        room.setId(id);
                        room.setRoomName(im.getRoomName());
                        room.setAreaId(areaId);
                        room.setFloorId(parentId);
                        // The row holds dictionary labels, which check has already confirmed, and
                        // getKey turns each into its stored key. The cost name may be blank
                        // because check tests cost only when present.
                        room.setRoomSex(DictCache.getKey("sex", im.getSexName()));
                        room.setRoomCost(DictBizCache.getKey("room_cost", im.getCostName()));
                        room.setRoomKind(DictBizCache.getKey("room_style", im.getRoomType()));
                        room.setRoomState("1");
                        room.setIsDeleted(0);
                        roomsService.save(room);
                        parentId = id;
                    }
                    //床位
                    List<Beds> bedsList = bedsService.list(Wrappers.<Beds>lambdaQuery()
                            .eq(Beds::getBedName, im.getBedName())
                            .eq(Beds::getRoomId, parentId)
                    );
                    // Beds are matched by name within the room, so running the sync again on the
                    // same data adds no duplicate bed. No id is set here, so the bed's id is left
                    // to the save.
                    if (bedsList == null || bedsList.size() <= 0) {
                        Beds beds = new Beds();
                        beds.setBedName(im.getBedName());
                        beds.setRoomId(parentId);
                        beds.setBedState(BedConstant.BED_STATE_OUT);
                        beds.setCreateTime(new Date());
                        beds.setCreateUser(currentUser.getUserId());
                        bedsService.save(beds);
                    }
                    // The row is marked synced and any earlier failure remark is cleared, so a row
                    // that failed before and was then corrected ends with no error text.
                    im.setSyncStatus(SyncConstant.SYNC_STATUS_ALREADY);
                    im.setRemark(null);
                    im.setUpdateUser(currentUser.getUserId());
                    im.setUpdateTime(new Date());
                    super.updateById(im);
                }
            });
        }
        // Always reports success; rows that fail are reported only through their own status and
        // remark.
        return R.status(Boolean.TRUE);
    }

    /**
     * 设置操作绑定用户
     */
    private void setCurrentUser(String tenantId) {
        // Builds a user object in memory only; nothing is loaded through userClient.
        BladeUser currentUser = new BladeUser();
        currentUser.setTenantId(tenantId);
        currentUser.setUserId(UserAdminConstant.USER_ID);
        currentUser.setDeptId(UserAdminConstant.DEPT_ID);
        this.currentUser = currentUser;
    }

    /**
     * When buildingType is non-blank, the level argument is ignored and the level is derived from
     * the type. A dorm type gives AREA_LEVEL_BUILDING_DORM, and any other type gives
     * AREA_LEVEL_BUILDING. Callers pass that type only when creating buildings.
     */
    @Transactional
    public void saveArea(Long id, String areaName, String level, Long parentId, BladeUser user, String buildingType) {
        Areas areas = new Areas();
        areas.setId(id);
        areas.setAreaName(areaName);
        if (StrUtil.isNotBlank(buildingType)) {
            areas.setBuildingType(buildingType);
            if (AreaConstant.BUILDING_TYPE_DORM.equals(buildingType)) {
                areas.setAreaLevel(AreaConstant.AREA_LEVEL_BUILDING_DORM);
            } else {
                areas.setAreaLevel(AreaConstant.AREA_LEVEL_BUILDING);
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
     * 校验数据
     */
    private boolean check(ResourcesTemp temp) {
        // Every rule runs even after one fails, and each failing rule appends its message. A row
        // missing both campus and park therefore gets both messages in one remark.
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
        // Type, sex and cost are checked against the dictionary only when present. A blank type or
        // sex is already reported above, so a blank value never gets a second, "incorrect"
        // message.
        if (StrUtil.isNotBlank(temp.getRoomType()) && !roomTypeMap.containsKey(temp.getRoomType())) {
            errorMsg += "房间类型不正确；";
            result = false;
        }
        if (StrUtil.isNotBlank(temp.getSexName()) && !roomSexMap.containsKey(temp.getSexName())) {
            errorMsg += "房间性别不正确；";
            result = false;
        }
        // Cost is optional: a blank cost passes, but a cost that is not in the dictionary fails
        // the row.
        if (StrUtil.isNotBlank(temp.getCostName()) && !roomCostMap.containsKey(temp.getCostName())) {
            errorMsg += "住宿标准不正确；";
            result = false;
        }
        // A failing row is saved at once with SYNC_STATUS_FAIL and its messages, and the caller
        // then skips it.
        if (!result) {
            temp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
            temp.setRemark(errorMsg);
            temp.setUpdateUser(currentUser.getUserId());
            temp.setUpdateTime(new Date());
            super.updateById(temp);
        }
        return result;
    }

    /**
     * Reads raw rows from the mapper instead of temp rows, builds a ResourcesTemp in memory for
     * each, and writes outcomes back through updateRes, keyed by the TYBH value. This path stops
     * at rooms: it has no unit level and creates no beds.
     */
    @Override
    @Transactional
    public R syncJskfRes(String tenantId) {
        setCurrentUser(tenantId);
        roomTypeMap = DictBizCache.getValueKeyMap("room_style");
        roomSexMap = DictCache.getValueKeyMap("sex");
        roomCostMap = DictBizCache.getValueKeyMap("room_cost");
        // Each map is keyed by upper-case column names, read below with get; a missing key gives
        // null, which the later blank checks then catch.
        List<Map<String, String>> tempList = baseMapper.queryJskfResList();
        if (tempList != null && tempList.size() > 0) {
            tempList.forEach(map -> {
                String tybh = map.get("TYBH");
                String xq = map.get("XQ");
                String fw = map.get("FW");
                String lc = map.get("LC");
                String fh = map.get("FH");
                String fjmc = map.get("FJMC");
                String fzyt = map.get("FZYT");
                String syzt = map.get("SYZT");
                // Only rows whose FZYT equals the dormitory label are imported; every other row is
                // marked "9" with a fixed remark.
                if ("学生宿舍".equals(fzyt)) {
                    ResourcesTemp im = new ResourcesTemp();
                    // The remark field of the in-memory row carries the TYBH key, so checkJskfRoom
                    // and the final updateRes can address the source row without another
                    // parameter.
                    im.setRemark(tybh);
                    im.setCampusName(xq);
                    // The park name is fixed to the same dormitory label, so all imported
                    // buildings of a campus share one park.
                    im.setParkName("学生宿舍");
                    im.setBuildingName(fw);
                    im.setFloorName(lc);
                    im.setRoomName(fh);
                    im.setRoomType("1");
                    // Sex is taken from the room name: a name containing the male character gives
                    // SEX_MAN, and one containing the female character gives SEX_WOMAN. Otherwise
                    // sex stays null, and that is not checked here.
                    if (StrUtil.contains(fjmc, "男")) {
                        im.setSexName(CommonConstants.SEX_MAN);
                    } else if (StrUtil.contains(fjmc, "女")) {
                        im.setSexName(CommonConstants.SEX_WOMAN);
                    }
                    // Unlike check, this validation only requires the five names; type, sex and
                    // cost are not checked against the dictionary.
                    if (checkJskfRoom(im)) {
                        Long parentId;
                        //判断校区是否存在
                        List<Areas> campus = areasService.list(Wrappers.<Areas>lambdaQuery()
                                .eq(Areas::getAreaName, im.getCampusName())
                                .eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_CAMPUS)
                        );
                        if (campus != null && campus.size() > 0) {
                            parentId = campus.get(0).getId();
                        } else {
                            Long id = IdWorker.getId();
                            parentId = TreeConstant.LEVEL_ROOT;
                            saveArea(id, im.getCampusName(), AreaConstant.AREA_LEVEL_CAMPUS, parentId, currentUser, null);
                            parentId = id;
                        }
                        //判断园区是否存在
                        List<Areas> park = areasService.list(Wrappers.<Areas>lambdaQuery()
                                .eq(Areas::getAreaName, im.getParkName())
                                .eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_GARDEN)
                                .eq(Areas::getParentId, parentId)
                        );
                        if (park != null && park.size() > 0) {
                            parentId = park.get(0).getId();
                        } else {
                            Long id = IdWorker.getId();
                            saveArea(id, im.getParkName(), AreaConstant.AREA_LEVEL_GARDEN, parentId, currentUser, null);
                            parentId = id;
                        }
                        //楼宇名称
                        List<Areas> building = areasService.list(Wrappers.<Areas>lambdaQuery()
                                .eq(Areas::getAreaName, im.getBuildingName())
                                .like(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_BUILDING)
                                .eq(Areas::getParentId, parentId)
                        );
                        // Same building rule as in syncResources: like on the level, and a new
                        // building is saved as a dorm type.
                        if (building != null && building.size() > 0) {
                            parentId = building.get(0).getId();
                        } else {
                            Long id = IdWorker.getId();
                            saveArea(id, im.getBuildingName(), AreaConstant.AREA_LEVEL_BUILDING_DORM, parentId, currentUser, AreaConstant.BUILDING_TYPE_DORM);
                            parentId = id;
                        }
                        //楼层
                        List<Floors> floors = floorsService.list(Wrappers.<Floors>lambdaQuery()
                                .eq(Floors::getFloorName, im.getFloorName())
                                .eq(Floors::getAreaId, parentId)
                        );
                        // With no unit level, a floor's parent is always the building, so areaId
                        // here is a building id.
                        Long areaId;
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
                        //房间
                        List<Rooms> rooms = roomsService.list(Wrappers.<Rooms>lambdaQuery()
                                .eq(Rooms::getRoomName, im.getRoomName())
                                .eq(Rooms::getFloorId, parentId)
                        );
                        // Room kind is fixed to "1", and sex is stored as the constant value
                        // itself rather than through a dictionary lookup. An existing room is left
                        // unchanged.
                        if (rooms == null || rooms.size() <= 0) {
                            Long id = IdWorker.getId();
                            Rooms room = new Rooms();
                            room.setId(id);
                            room.setRoomName(im.getRoomName());
                            room.setAreaId(areaId);
                            room.setFloorId(parentId);
                            room.setRoomKind("1");
                            room.setRoomSex(im.getSexName());
                            room.setRoomState("1");
                            room.setIsDeleted(0);
                            roomsService.save(room);
                        }
                        // Marks the source row "1" with a null message. An existing room still
                        // leads to this mark, so repeated runs count such rows as done.
                        baseMapper.updateRes(im.getRemark(), "1", null);
                    }
                } else {
                    baseMapper.updateRes(tybh, "9", "非学生宿舍");
                }
            });
        }
        return R.status(Boolean.TRUE);
    }

    /**
     * Reports failures straight to the source row through updateRes, using the TYBH key stored in
     * remark.
     */
    private boolean checkJskfRoom(ResourcesTemp temp) {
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
        // All messages are joined in one remark, the same way as in check, and the row is marked
        // "9".
        if (!result) {
            baseMapper.updateRes(temp.getRemark(), "9", errorMsg);
        }
        return result;
    }
}
