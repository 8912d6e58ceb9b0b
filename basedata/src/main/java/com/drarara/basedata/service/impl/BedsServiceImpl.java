/*
 * Serves bed records that sit under rooms. It handles filtered and paged lookups, lookup by full
 * location names, state changes, renumbering a room's beds to a wanted count, and trees that hang
 * bed nodes under room nodes. Tree builders take a room tree from the rooms service and a flat bed
 * list from the mapper. They then attach each bed to its room through a recursive walk.
 * Role-limited trees get one SQL condition from the dorm role service and pass it to both queries.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.constant.BedConstant;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.CommonConstants;
import com.drarara.basedata.constant.ResourcesConstants;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.dto.BedsDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.mapper.BedsMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IBedsService;
import com.drarara.basedata.service.IDormRoleService;
import com.drarara.basedata.service.IResourcesHistoryService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.service.ResourceTreeService;
import com.drarara.basedata.vo.BedsVO;
import com.drarara.basedata.vo.FlowTreeVO;
import com.drarara.basedata.vo.ResourceTreeVO;
import com.drarara.basedata.vo.RoomsVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jodd.util.StringUtil;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.feign.IDictBizClient;
import org.springframework.stereotype.Service;

/**
 * 床位实现类
 */
@Service
@AllArgsConstructor
public class BedsServiceImpl extends BasicServiceImpl<BedsMapper, Beds> implements IBedsService {

    /**
     * Rooms service supplies room names, the room trees that beds are attached to, and the
     * free-room list used for batch renumbering.
     */
    private IRoomsService roomsService;
    private IAreasService areasService;
    private IDictBizClient dictBizClient;
    private ResourceTreeService resourceTreeService;
    private IResourcesHistoryService resourcesHistoryService;
    /**
     * Returns SQL condition strings that limit tree queries by the user's role and departments.
     */
    private IDormRoleService dormRoleService;


    /**
     * Paged bed search. The VO passed in is changed in place, so the mapper sees its added area
     * ids and its wrapped query key.
     */
    @Override
    public IPage<BedsVO> selectBedsPage(IPage<BedsVO> page, BedsVO beds) {
        // A non-blank area id is widened to the areas the areas service returns as its children in
        // the dorm tree. Long.valueOf throws for a non-numeric id, and an empty list leaves
        // areaIds unset.
        if(StringUtils.isNotBlank(beds.getAreaId())){
            List<Areas> areasChildrens = areasService.getAreasChildrens(Long.valueOf(beds.getAreaId()), areasService.dormTree());
            List<Long> areaIds = areasChildrens.stream().map(o -> o.getId()).collect(Collectors.toList());
            if(areaIds != null && areaIds.size() > 0){
                beds.setAreaIds(areaIds);
            }
        }

        // Wraps the key for a substring match, e.g. 301 becomes %301%. Calling again with the same
        // VO would wrap it twice.
        if (StrUtil.isNotBlank(beds.getQueryKey())) {
            beds.setQueryKey("%" + beds.getQueryKey() + "%");
        }
        List<BedsVO> resList = baseMapper.selectBedsPage(page, beds);
        return page.setRecords(resList);
    }

    /**
     * Gives a display path of the form room name > bed name. selectById returns null for an
     * unknown id, which then fails with a NullPointerException on getRoomId.
     */
    @Override
    public String getNameById(Long bedId) {
        Beds bed = baseMapper.selectById(bedId);
        String roomName = roomsService.getNameById(bed.getRoomId());
        return StrUtil.format("{} > {}", roomName, bed.getBedName());
    }

    /**
     * Passes roomId, and the useable flag as the state parameter, to getUseableBeds. It then
     * copies each bed into a VO and adds display names from the business dictionary, one remote
     * call per non-blank code. A blank code or an unsuccessful reply leaves that name null.
     */
    @Override
    public List<BedsVO> getBedsByRoomId(String roomId, Boolean useable) {
        Map map = new HashMap<String,Object>();
        map.put("roomId", roomId);
        map.put("state", useable);
        List<Beds> bedsList = baseMapper.getUseableBeds(map);
        List<BedsVO> resList = new ArrayList<>();
        for (Beds beds : bedsList) {
            BedsVO vo = BeanUtil.copy(beds, BedsVO.class);
            if (StrUtil.isNotBlank(beds.getBedLocation())) {
                R res = dictBizClient.getValue("bed_location", beds.getBedLocation());
                if (res.isSuccess()) {
                    vo.setBedLocationName(res.getData().toString());
                }
            }
            if (StrUtil.isNotBlank(beds.getBedState())) {
                R res = dictBizClient.getValue("bed_state", beds.getBedState());
                if (res.isSuccess()) {
                    vo.setBedStateName(res.getData().toString());
                }
            }

            resList.add(vo);
        }
        return resList;
    }

    /**
     * Loads the whole bed, sets the new state plus update user and time, and writes it back. The
     * result is true when at least one row was updated. An unknown id throws a
     * NullPointerException.
     */
    @Override
    public R<Boolean> changeState(Long bedId, String state) {
        Beds bed = baseMapper.selectById(bedId);
        bed.setBedState(state);
        bed.setUpdateUser(SecureUtil.getUserId());
        bed.setUpdateTime(DateUtil.now());
        int resCnt = baseMapper.updateById(bed);
        return R.data(retBool(resCnt));
    }

    @Override
    public List<ResourceTreeVO> tree() {
        // The cache code is split on the colon. The first part plus a colon is the key prefix and
        // the second part is the key inside BED_ALL_CACHE, so the constant must contain a colon.
        String cacheCode = CacheConstant.BED_TREE_CACHE;
        String[] cacheAry = cacheCode.split(":");
        // The loader runs only on a cache miss and builds the full tree with no sex or role
        // filter. After that the stored tree is returned as is until that cache entry is removed.
        List<ResourceTreeVO> resList = CacheUtil.get(CacheConstant.BED_ALL_CACHE, cacheAry[0] + ":", cacheAry[1], () -> {
            List<BedsVO> bedsList = baseMapper.queryBedsTree();
            List<ResourceTreeVO> roomTree = roomsService.dormTree();

            bedsList.forEach(bed -> {
                appendBedToRoomTree(bed, roomTree);
            });
            return roomTree;
        });
        return resList;
    }

    @Override
    public List<ResourceTreeVO> bedTree(String sex) {
        return queryBedTree(sex);
    }

    @Override
    public List<ResourceTreeVO> bedApiTree(String sex) {
        List<BedsVO> bedsList = baseMapper.queryBedTree(sex);
        List<ResourceTreeVO> roomsTree = roomsService.queryRoomsTree(sex);
        bedsList.forEach(beds -> {
            appendBedToRoomTree(beds, roomsTree);
        });

        return roomsTree;
    }
    /**
     * Both the bed list and the room tree are filtered by the same sex value. A bed whose room is
     * not in the room tree is dropped by appendBedToRoomTree.
     */
    private List<ResourceTreeVO> queryBedTree(String sex) {
        List<BedsVO> bedsList = baseMapper.queryBedTree(sex);
        List<ResourceTreeVO> roomsTree = roomsService.queryRoomsTree(sex);
        bedsList.forEach(beds -> {
            appendBedToRoomTree(beds, roomsTree);
        });

        return roomsTree;
    }

    /**
     * The FlowTreeVO methods below hand the sex value, and for buildings the building id, straight
     * to the matching mapper queries with no further processing.
     */
    @Override
    public List<FlowTreeVO> getFreeBedsTreeBySex(String sex) {
        return baseMapper.getFreeBedsTreeBySex(sex);
    }

    @Override
    public List<FlowTreeVO> getUseBedsTreeBySex(String sex) {
        return baseMapper.getUseBedsTreeBySex(sex);
    }

    @Override
    public List<FlowTreeVO> getAllBedsTreeBySex(String sex) {
        return baseMapper.getAllBedsTreeBySex(sex);
    }

    @Override
    public List<FlowTreeVO> getAllBedsTreeBySexNoInfo(String sex) {
        return  baseMapper.getAllBedsTreeBySexNoInfo(sex);
    }

    @Override
    public List<FlowTreeVO> getFreeBuildingTreeBySex(String sex){
        return baseMapper.getFreeBuildingTreeBySex(sex);
    }

    @Override
    public List<FlowTreeVO> getFreeBuildingBedTreeBySex(String sex, String buildingId){
        return baseMapper.getFreeBuildingBedTreeBySex(sex, buildingId);
    }

    /**
     * Finds the node whose id equals the bed's room id and appends a new bed node to its children,
     * changing the passed tree in place. A bed whose room appears nowhere is dropped. Each
     * matching node at a level gets its own bed node.
     */
    private void appendBedToRoomTree(BedsVO bed, List<? extends TreeNode> tree) {
        // The ids at this level decide whether to descend: if the room is here, no child list is
        // searched.
        List<Long> roomIds = tree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());
        tree.forEach(treeNode -> {
            if (treeNode.getId().equals(bed.getRoomId())) {
                ResourceTreeVO node = new ResourceTreeVO();
                node.setTitle(bed.getBedName());
                node.setValue(bed.getId());
                node.setId(bed.getId());
                node.setKey(TreeConstant.LEVEL_BED);
                node.setLevel(TreeConstant.RESOURCE_LEVEL_BED);
                node.setParentId(bed.getRoomId());
                node.setHasStu(bed.getHasStu());
                treeNode.getChildren().add(node);
            }
            //如果构建的树中不包含该节点
            else if (!roomIds.contains(bed.getRoomId()) && treeNode.getChildren().size() > 0) {
                // Descends only when the room id is absent from this level and the node has
                // children. Example: a bed in room 7 under building 1, floor 2, room 7 goes
                // through 1, then 2, then matches 7. The children are copied into a new list but
                // are the same objects, so the append still reaches the original tree.
                appendBedToRoomTree(bed,
                    (List) treeNode.getChildren().stream().map(iNode -> iNode).collect(Collectors.toList()));
            }
        });
    }

    /**
     * Unpaged search with the same area widening as selectBedsPage. Bed name and query key are
     * both wrapped in % for substring matching, changing the caller's VO.
     */
    @Override
    public List<BedsVO> selectBeds(BedsVO beds) {
        if(StringUtils.isNotBlank(beds.getAreaId())){
            List<Areas> areasChildrens = areasService.getAreasChildrens(Long.valueOf(beds.getAreaId()), areasService.dormTree());
            List<Long> areaIds = areasChildrens.stream().map(o -> o.getId()).collect(Collectors.toList());
            if(areaIds != null && areaIds.size() > 0){
                beds.setAreaIds(areaIds);
            }
        }
        if (StrUtil.isNotBlank(beds.getBedName())) {
            beds.setBedName("%" + beds.getBedName() + "%");
        }
        if (StrUtil.isNotBlank(beds.getQueryKey())) {
            beds.setQueryKey("%" + beds.getQueryKey() + "%");
        }
        return baseMapper.selectBeds(beds);
    }

    /**
     * Finds a bed from its full chain of location names. The unitName key is put in the map only
     * when the unit name is not blank. isExist is true only for exactly one match; zero or several
     * matches give an empty VO with isExist false.
     */
    @Override
    public BedsVO getBedByName(BedsDTO bedsDTO) {
        Map map = new HashMap<String, String>();
        map.put("campusName", bedsDTO.getCampusName());
        map.put("gardenName", bedsDTO.getGardenName());
        map.put("buildingName", bedsDTO.getBuildingName());
        if (StrUtil.isNotBlank(bedsDTO.getUnitName())) {
            map.put("unitName", bedsDTO.getUnitName());
        }
        map.put("floorName", bedsDTO.getFloorName());
        map.put("roomName", bedsDTO.getRoomName());
        map.put("bedName", bedsDTO.getBedName());
        List<BedsVO> bedList = baseMapper.getBedByName(map);
        if (CollUtil.isNotEmpty(bedList) && bedList.size() == 1) {
            BedsVO bed = bedList.get(0);
            bed.setIsExist(true);
            return bed;
        } else {
            BedsVO bed = new BedsVO();
            bed.setIsExist(false);
            return bed;
        }
    }

    @Override
    public R<List<BedsVO>> getBedByRoomId(Long roomId) {
        return R.data(baseMapper.getBedByRoomId(roomId));
    }

    @Override
    public List<BedsVO> queryAllFreeBeds() {
        return baseMapper.queryAllFreeBeds();
    }

    /**
     * For each free room, walks its existing beds in mapper order as positions 1, 2, and so on.
     * Beds past roomsBeds are removed, and the rest are renamed to i号床 when the name differs.
     * Missing positions up to roomsBeds are then created as out-state, enabled beds. Example:
     * three beds and roomsBeds 5 adds positions 4 and 5. Always returns true; a null roomsBeds
     * throws a NullPointerException.
     */
    @Override
    public boolean batchSaveBeds(String ids, RoomsVO rooms, Integer roomsBeds) {
        List<RoomsVO> list = roomsService.queryFreeRoomsBeds(ids, rooms);
        for (RoomsVO vo : list) {
            List<BedsVO> bedList = baseMapper.getBedByRoomId(vo.getId());
            int i=1;
            for (BedsVO bed : bedList) {
                if(i>roomsBeds.intValue()){
                    removeById(bed.getId());
                }else {
                    String bedName = i + "号床";
                    // A bed at position i with a different name is renamed for position i.
                    if(!bedName.equals(bed.getBedName())){
                        Beds beds = new Beds();
                        beds.setId(bed.getId());
                        beds.setBedName(bedName);
                        updateById(beds);
                    }
                }
                i++;
            }
            // i is one past the last existing bed, so only the shortfall is created. When beds
            // were removed, i exceeds roomsBeds and this loop adds nothing.
            for (int j=i;j<roomsBeds+1;j++){
                Beds beds = new Beds();
                String bedName = j + "号床";
                beds.setBedName(bedName);
                beds.setRoomId(vo.getId());
                beds.setBedState(BedConstant.BED_STATE_OUT);
                beds.setStatus(CommonConstants.ENABLE_TRUE);
                beds.setCreateTime(new Date());
                beds.setCreateUser(SecureUtil.getUserId());
                save(beds);
            }
        }
        return true;
    }

    /**
     * The same role condition goes to the bed query and the room tree query, so both sides are
     * limited alike. When the department restriction parameter is off, the condition is an empty
     * string.
     */
    @Override
    public List<ResourceTreeVO> bedSexTree(Long areaId, String sex, String type) {
        String sql = dormRoleService.getRoleRooms();
        List<BedsVO> bedsList = baseMapper.queryBedSexTree(areaId, sex, sql);
        List<ResourceTreeVO> roomsTree = roomsService.queryRoomsSexTree(areaId, sex, type, sql);
        bedsList.forEach(beds -> {
            appendBedToRoomTree(beds, roomsTree);
        });

        return roomsTree;
    }

    @Override
    public List<ResourceTreeVO> holidayStayBedSexTree(Long areaId, String sex, String type) {
        String sql = dormRoleService.getRoleRooms();
        List<BedsVO> bedsList = baseMapper.queryHolidayStayBedSexTree(areaId, sex,sql);
        List<ResourceTreeVO> roomsTree = roomsService.queryRoomsSexTree(areaId, sex, type, sql);
        bedsList.forEach(beds -> appendBedToRoomTree(beds, roomsTree));
        return roomsTree;
    }

    @Override
    public List<ResourceTreeVO> getBedTree(Long areaId, String sex, String bedState, String type) {
        String sql = "";
        // For the in-use state, the condition comes from getBedByDept and matches beds held by
        // students of the user's departments. Any other state uses the room-assignment condition.
        if (StringUtil.isNotBlank(bedState) && BedConstant.BED_STATE_IN.equals(bedState)) {
            sql = dormRoleService.getBedByDept();
        } else {
            sql = dormRoleService.getRoleRooms();
        }
        List<BedsVO> bedsList = baseMapper.getBedTree(areaId, sex, bedState, sql);
        List<ResourceTreeVO> roomsTree = roomsService.getRoomsTree(areaId, sex, bedState, type, sql);
        bedsList.forEach(beds -> {
            appendBedToRoomTree(beds, roomsTree);
        });

        return roomsTree;
    }

    /**
     * Applies the same trim, rename and fill steps as batchSaveBeds to the rooms the caller
     * passes. An empty list does nothing.
     */
    @Override
    public void batchEditBeds(List<Rooms> freeList, Integer roomsBeds) {
        for (Rooms vo : freeList) {
            List<BedsVO> bedList = baseMapper.getBedByRoomId(vo.getId());
            int i=1;
            for (BedsVO bed : bedList) {
                if(i>roomsBeds.intValue()){
                    removeById(bed.getId());
                }else {
                    String bedName = i + "号床";
                    if(!bedName.equals(bed.getBedName())){
                        Beds beds = new Beds();
                        beds.setId(bed.getId());
                        beds.setBedName(bedName);
                        updateById(beds);
                    }
                }
                i++;
            }
            for (int j=i;j<roomsBeds+1;j++){
                Beds beds = new Beds();
                String bedName = j + "号床";
                beds.setBedName(bedName);
                beds.setRoomId(vo.getId());
                beds.setBedState(BedConstant.BED_STATE_OUT);
                beds.setStatus(CommonConstants.ENABLE_TRUE);
                beds.setCreateTime(new Date());
                beds.setCreateUser(SecureUtil.getUserId());
                save(beds);
            }
        }
    }

    @Override
    public int queryUseBeds(Long roomId) {
        return  baseMapper.queryUseBeds(roomId);
    }

    /**
     * Sets a room to roomsBeds beds, matched by name. Each name from position 1 to roomsBeds is
     * created when missing, or else has its status updated and an edit history entry written. A
     * blank status defaults to enabled. Example: five beds and roomsBeds 3 updates 1 to 3, then
     * deletes 4 and 5.
     */
    @Override
    public void saveBedsByRoom(Long roomId, Integer roomsBeds, String bedStatus) {
        if(StringUtil.isBlank(bedStatus)){
            bedStatus = CommonConstants.ENABLE_TRUE;
        }
        // Read before any bed is added, so its size is the room's count before this call and
        // bounds the deletion loop.
        List<BedsVO> bedList = baseMapper.getBedByRoomId(roomId);
        for (int i=1;i<roomsBeds+1;i++) {
            String bedName = i + "号床";
            Beds bed = baseMapper.getBedByRoomIdAndBedName(roomId, bedName);
            if(bed == null){
                Beds beds = new Beds();
                beds.setBedName(bedName);
                beds.setRoomId(roomId);
                beds.setBedState(BedConstant.BED_STATE_OUT);
                beds.setStatus(bedStatus);
                beds.setCreateTime(new Date());
                beds.setCreateUser(SecureUtil.getUserId());
                save(beds);
            }else{
                bed.setStatus(bedStatus);
                updateById(bed);
                //写入床位历史，1修改
                resourcesHistoryService.saveBedHis(bed.getId(), ResourcesConstants.OPERATION_TYPE_EDIT);
            }
        }
        if(bedList.size() > roomsBeds){
            for (int i=roomsBeds+1;i<bedList.size()+1;i++) {
                String bedName = i + "号床";
                Beds bed = baseMapper.getBedByRoomIdAndBedName(roomId, bedName);
                // Deletion is by name, and history is written only when the removal succeeds. A
                // position with no bed of that name is skipped.
                if(bed != null && removeById(bed.getId())){
                    //写入床位历史，0删除
                    resourcesHistoryService.saveBedHis(bed.getId(), ResourcesConstants.OPERATION_TYPE_DEL);
                }
            }
        }
    }

    @Override
    public List<FlowTreeVO> getFreeRoomTreeBySex(String sex){
        return baseMapper.getFreeRoomsTreeBySex(sex);
    }

    @Override
    public String getStudentBedNameById(Long studentId) {
        return baseMapper.getStudentBedNameById(studentId);
    }
}
