/*
 * Moves staged dormitory rows for one tenant into the area, floor, room and bed tables.
 * syncResources first loads an operator into currentUser and three dictionary value-to-key maps
 * into fields. It then validates each unsynced ResourcesTemp with check, which reads those fields,
 * so both must be set before check runs. For each valid row it walks campus, park, building,
 * optional unit, floor, room and bed in that order. At each level it reuses the first existing
 * record matched by name and parent, or inserts one with a fresh IdWorker id, and passes that id
 * down as the next level's parent. Valid rows are then marked synced; rows that fail check are
 * marked failed with the reasons in remark.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.basedata.constant.SyncConstant;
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

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.user.entity.UserInfo;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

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
     * Dictionary maps keyed by display value and reloaded on every sync; check tests the row's
     * names against their keys.
     */
    private Map<String, String> roomTypeMap;
    private Map<String, String> roomSexMap;
    private Map<String, String> roomCostMap;


    /**
     * Operator stamped as create or update user on records written during a sync; it is instance
     * state on a Spring singleton and is replaced at the start of each syncResources call.
     */
    private BladeUser currentUser;

    /**
     * 同步宿舍资源
     *
     */
    @Override
    @Transactional
    public R syncResources(String tenantId) {
        // Must run first: a failed user lookup throws here, before any staged row is read or
        // written.
        this.setCurrentUser(tenantId);
        roomTypeMap = DictBizCache.getValueKeyMap("room_style");
        roomSexMap = DictCache.getValueKeyMap("sex");
        roomCostMap = DictBizCache.getValueKeyMap("room_cost");


        // Only this tenant's rows still in the unsynced state are picked up, so rows already
        // synced or marked failed are not retried by a later call.
        List<ResourcesTemp> tempList = this.list(Wrappers.<ResourcesTemp>lambdaQuery()
                .eq(ResourcesTemp::getTenantId,tenantId)
                .eq(ResourcesTemp::getSyncStatus, SyncConstant.SYNC_STATUS_UNSYNC)
        );

        if(tempList!=null&&tempList.size()>0){
            tempList.forEach(item->{
                // check writes the failed status and reasons itself, so a false result just skips
                // the row.
                if(check(item)){
                    //校区
                    List<Areas> campus = areasService.list(Wrappers.<Areas>lambdaQuery()
                            .eq(Areas::getAreaName, item.getCampusName())
                            .eq(Areas::getAreaLevel, "AREA_LEVEL_CAMPUS")
                    );
                    Long campusPid;
                    if(campus!=null &&campus.size()>0){
                        campusPid = campus.get(0).getId();
                    }else {
                        // The id is generated before the insert so it can serve at once as the
                        // park's parent without reading the campus back; campuses get parent 0.
                        campusPid = IdWorker.getId();
                        Long pId = Long.parseLong("0");
                        this.saveArea(campusPid,item.getCampusName(),"AREA_LEVEL_CAMPUS",pId,currentUser,null);
                    }
                    //园区
                    List<Areas> park = areasService.list(Wrappers.<Areas>lambdaQuery()
                            .eq(Areas::getAreaName, item.getParkName())
                            .eq(Areas::getAreaLevel, "AREA_LEVEL_GARDEN")
                            .eq(Areas::getParentId, campusPid)
                    );
                    Long parkPid;
                    if(park!=null &&park.size()>0){
                        parkPid = park.get(0).getId();
                    }else {
                        parkPid = IdWorker.getId();
                        this.saveArea(parkPid,item.getParkName(),"AREA_LEVEL_GARDEN",campusPid,currentUser,null);
                    }
                    //楼宇
                    List<Areas> building = areasService.list(Wrappers.<Areas>lambdaQuery()
                            .eq(Areas::getAreaName, item.getBuildingName())
                            .like(Areas::getAreaLevel, "AREA_LEVEL_BUILDING")
                            .eq(Areas::getParentId, parkPid)
                    );
                    Long buildingPid;
                    if(building!=null &&building.size()>0){
                        buildingPid = building.get(0).getId();
                    }else {
                        buildingPid = IdWorker.getId();
                        this.saveArea(buildingPid,item.getBuildingName(),"AREA_LEVEL_BUILDING_DORM",parkPid,currentUser,"02");
                    }
                    //单元
                    if(StrUtil.isNotBlank(item.getUnitName())){
                        List<Areas> unit = areasService.list(Wrappers.<Areas>lambdaQuery()
                                .eq(Areas::getAreaName, item.getUnitName())
                                .eq(Areas::getAreaLevel, "AREA_LEVEL_UNIT")
                                .eq(Areas::getParentId, buildingPid)
                        );
                        Long unitPid;
                        if(unit!=null &&unit.size()>0){
                            unitPid = unit.get(0).getId();
                        }else {
                            unitPid = IdWorker.getId();
                            this.saveArea(unitPid,item.getUnitName(),"AREA_LEVEL_UNIT",buildingPid,currentUser,null);
                        }
                        // When a unit is given, floors hang under the unit rather than the
                        // building: a row with unit U2 in building B looks up and creates its
                        // floor with areaId U2.
                        buildingPid = unitPid;
                    }
                    Long floorId;
                    Long floorPid;
                    List<Floors> floors = floorsService.list(Wrappers.<Floors>lambdaQuery()
                            .eq(Floors::getFloorName, item.getFloorName())
                            .eq(Floors::getAreaId, buildingPid)
                    );
                    // floorPid is the floor's own id, while floorId is the floor's areaId, the
                    // building or unit it sits in; the new room stores both.
                    if(floors!=null && floors.size()>0){
                        floorPid = floors.get(0).getId();
                        floorId = floors.get(0).getAreaId();
                    }else {
                        floorPid = IdWorker.getId();
                        Floors floor =new Floors();
                        floor.setId(floorPid);
                        floor.setFloorName(item.getFloorName());
                        floor.setAreaId(buildingPid);
                        floor.setIsDeleted(0);
                        floor.setCreateTime(DateUtil.now());
                        floor.setCreateUser(currentUser.getUserId());
                        floorsService.save(floor);
                        floorId = floor.getAreaId();
                    }
                    //房间
                    Long roomPid;
                    List<Rooms> rooms = roomsService.list(Wrappers.<Rooms>lambdaQuery()
                            .eq(Rooms::getRoomName, item.getRoomName())
                            .eq(Rooms::getFloorId, floorPid)
                    );
                    if(rooms!=null && rooms.size()>0){
                        roomPid = rooms.get(0).getId();
                    }else {
                        roomPid = IdWorker.getId();
                        Rooms room =new Rooms();
                        room.setId(roomPid);
                        room.setRoomName(item.getRoomName());
                        room.setAreaId(floorId);
                        room.setFloorId(floorPid);
                        // Names from the row are turned into stored dictionary keys. check does
                        // not reject a blank cost name, so the cost lookup can receive a blank
                        // value.
                        room.setRoomSex(DictCache.getKey("sex",item.getSexName()));
                        room.setRoomCost(DictBizCache.getKey("room_cost",item.getCostName()));
                        room.setRoomKind(DictBizCache.getKey("room_style",item.getRoomType()));
                        room.setRoomState("1");
                        room.setIsDeleted(0);
                        roomsService.save(room);
                    }
                    //床位
                    List<Beds> bedsList = bedsService.list(Wrappers.<Beds>lambdaQuery()
                            .eq(Beds::getBedName,item.getBedName())
                            .eq(Beds::getRoomId,roomPid)
                    );

                    // A bed already present by name in the room is left untouched, yet the row is
                    // still marked synced below, so rerunning the same staged data adds no
                    // duplicate beds.
                    if(bedsList==null || bedsList.size()<=0){
                        Beds beds =new Beds();
                        beds.setBedName(item.getBedName());
                        beds.setRoomId(roomPid);
                        beds.setBedState("0");
                        beds.setCreateTime(new Date());
                        beds.setCreateUser(currentUser.getUserId());
                        bedsService.save(beds);
                    }

                    item.setSyncStatus(SyncConstant.SYNC_STATUS_ALREADY);
                    // Clears any reason left by an earlier failed check.
                    item.setRemark(null);
                    item.setUpdateUser(currentUser.getUserId());
                    item.setUpdateTime(new Date());
                    super.updateById(item);
                }
            });

        }
        return R.status(Boolean.TRUE);
    }

    /**
     * Builds the operator from the user looked up with the fixed literals shown, not from the
     * caller; only tenantId comes from the argument. A failed or empty result throws
     * ServiceException, which rolls back the surrounding transaction.
     */
    private void setCurrentUser(String tenantId) {
        R<UserInfo> r = userClient.userInfo("000000", "admin");
        if (r.isSuccess() && r.getData() != null) {
            UserInfo userInfo = r.getData();
            BladeUser currentUser = new BladeUser();
            currentUser.setTenantId(tenantId);
            currentUser.setUserId(userInfo.getUser().getId());
            currentUser.setDeptId(userInfo.getUser().getDeptId());
            this.currentUser = currentUser;
        } else {
            throw new ServiceException("未获取到用户信息");
        }
    }


    /**
     * Inserts one area with the given id. When buildingType is not blank it stores that type and
     * derives the level from it, ignoring level: "02" gives AREA_LEVEL_BUILDING_DORM and any other
     * value gives AREA_LEVEL_BUILDING. Called from syncResources through this, it runs inside that
     * method's transaction.
     */
    @Transactional
    public void saveArea(Long id, String areaName, String level, Long parentId, BladeUser user ,String buildingType){
        Areas areas =new Areas();
        areas.setId(id);
        areas.setAreaName(areaName);
        if(StrUtil.isNotBlank(buildingType)){
            areas.setBuildingType(buildingType);
            if("02".equals(buildingType)){
                areas.setAreaLevel("AREA_LEVEL_BUILDING_DORM");
            }else {
                areas.setAreaLevel("AREA_LEVEL_BUILDING");
            }

        }else {
            areas.setAreaLevel(level);
        }

        areas.setParentId(parentId);
        areas.setIsDeleted(0);
        areas.setCreateTime(DateUtil.now());
        areas.setCreateUser(user.getUserId());
        areasService.save(areas);
    }



    /**
     * Runs every rule rather than stopping at the first, so errorMsg gathers all reasons. For
     * example, a row with a blank park name and an unknown sex gets both messages and is saved as
     * failed. Cost name may be blank, but when given it must be a known dictionary value.
     */
    private boolean check(ResourcesTemp temp){
        boolean result = true;
        String errorMsg = "";
        //校区名称
        if(StrUtil.isBlank(temp.getCampusName())){
            errorMsg+="校区名称不能为空；";
            result = false;
        }
        //园区名称
        if(StrUtil.isBlank(temp.getParkName())){
            errorMsg+="园区名称不能为空；";
            result = false;
        }
        //楼宇名称
        if(StrUtil.isBlank(temp.getBuildingName())){
            errorMsg+="楼宇名称不能为空；";
            result = false;
        }
        //楼层名称
        if(StrUtil.isBlank(temp.getFloorName())){
            errorMsg+="楼层名称不能为空；";
            result = false;
        }
        //房间名称
        if(StrUtil.isBlank(temp.getRoomName())){
            errorMsg+="房间名称不能为空；";
            result = false;
        }
        //房间类型
        if(StrUtil.isBlank(temp.getRoomType())){
            errorMsg+="房间类型不能为空；";
            result = false;
        }
        //房间性别
        if(StrUtil.isBlank(temp.getSexName())){
            errorMsg+="房间性别不能为空；";
            result = false;
        }
        //床位名称
        if(StrUtil.isBlank(temp.getBedName())){
            errorMsg+="床位名称不能为空；";
            result = false;
        }


        // Value checks run only for non-blank fields, so a blank room type reports just the
        // missing-value message.
        if(StrUtil.isNotBlank(temp.getRoomType())&&!roomTypeMap.containsKey(temp.getRoomType())){
            errorMsg+="房间类型不正确；";
            result = false;
        }
        if(StrUtil.isNotBlank(temp.getSexName())&&!roomSexMap.containsKey(temp.getSexName())){
            errorMsg+="房间性别不正确；";
            result = false;
        }
        if(StrUtil.isNotBlank(temp.getCostName())&&!roomCostMap.containsKey(temp.getCostName())){
            errorMsg+="住宿标准不正确；";
            result = false;
        }

        if(!result){
            temp.setSyncStatus(SyncConstant.SYNC_STATUS_FAIL);
            temp.setRemark(errorMsg);
            temp.setUpdateUser(currentUser.getUserId());
            temp.setUpdateTime(new Date());
            super.updateById(temp);

        }


        return result;
    }
}
