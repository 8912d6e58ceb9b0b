/*
 * Manages bed records: it runs filtered and paged searches, changes a bed's state, builds bed
 * trees by hanging bed leaves under room nodes fetched from the rooms service, and keeps each
 * room's beds in line with a wanted count. Area filters are widened first to the chosen area and
 * every area below it in the dorm tree. Then a query key, and in selectBeds also the bed name, is
 * wrapped for LIKE matching before the mapper runs. Bed names follow the pattern "N号床", with N
 * counted from 1. The batch methods rename, delete or create beds so that each room ends up with
 * exactly that sequence.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.dto.BedsDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Beds;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.mapper.BedsMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IBedsService;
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
 * 床位 服务实现类
 */
@Service()
@AllArgsConstructor
public class BedsServiceImpl extends BasicServiceImpl<BedsMapper, Beds> implements IBedsService {

    private IRoomsService roomsService;

    private IAreasService areasService;

    private IDictBizClient dictBizClient;

    private ResourceTreeService resourceTreeService;

    private IResourcesHistoryService resourcesHistoryService;

    @Override
    public IPage<BedsVO> selectBedsPage(IPage<BedsVO> page, BedsVO beds) {
        // 查询区域子集
        if(StringUtils.isNotBlank(beds.getAreaId())){
            // Long.valueOf needs a numeric areaId and throws NumberFormatException otherwise. The
            // subtree comes from the area service's dorm tree. If it yields no ids, areaIds is
            // left unset and the mapper gets no area list.
            List<Areas> areasChildrens =  areasService.getAreasChildrens(Long.valueOf(beds.getAreaId()),areasService.dormTree());
            List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
            if(areaIds != null && areaIds.size() > 0){
                beds.setAreaIds(areaIds);
            }
        }

        if (StrUtil.isNotBlank(beds.getQueryKey())) {
            // This mutates the caller's VO in place. For example, a key of "301" becomes "%301%".
            beds.setQueryKey("%" + beds.getQueryKey() + "%");
        }
        List<BedsVO> resList = baseMapper.selectBedsPage(page, beds);
        return page.setRecords(resList);
    }

    @Override
    public String getNameById(Long bedId) {
        // bedId must point to an existing bed, because the result is dereferenced with no null
        // check.
        Beds bed = baseMapper.selectById(bedId);
        String roomName = roomsService.getNameById(bed.getRoomId());
        // The room's display name and the bed name are joined with " > ". For example, room "R"
        // and bed "1号床" give "R > 1号床".
        String bedName = StrUtil.format("{} > {}", roomName, bed.getBedName());
        return bedName;
    }

    @Override
    public List<BedsVO> getBedsByRoomId(String roomId, Boolean useable) {
        // The mapper reads the raw map keys "roomId" and "state". The useable flag is passed as
        // given, including null.
        Map map = new HashMap();
        map.put("roomId", roomId);
        map.put("state", useable);
        List<Beds> bedsList = baseMapper.getUseableBeds(map);
        List<BedsVO> resList = new ArrayList<>();
        for (Beds beds : bedsList) {
            BedsVO vo = BeanUtil.copy(beds, BedsVO.class);
            // Each bed costs two remote dictionary lookups. When a lookup reports failure, the
            // matching display name is simply left unset.
            R res = dictBizClient.getValue("bed_location", beds.getBedLocation());
            if (res.isSuccess()) {
                vo.setBedLocationName(res.getData().toString());
            }
            res = dictBizClient.getValue("bed_state", beds.getBedState());
            if (res.isSuccess()) {
                vo.setBedStateName(res.getData().toString());
            }
            resList.add(vo);
        }
        return resList;
    }

    @Override
    public R<Boolean> changeState(Long bedId, String state) {
        // As in getNameById, the bed must exist, or the setter call fails.
        Beds bed = baseMapper.selectById(bedId);
        bed.setBedState(state);
        // The update fields record the current user and time of the last state change.
        bed.setUpdateUser(SecureUtil.getUserId());
        bed.setUpdateTime(DateUtil.now());
        // retBool turns the updated row count into true when at least one row changed.
        int resCnt = baseMapper.updateById(bed);
        return R.data(retBool(resCnt));
    }



    @Override
    public List<ResourceTreeVO> tree() {
        // The key is split into the prefix "bed:" and the suffix "tree", and stored in the
        // "basedata:bed" cache. The loader lambda runs only on a cache miss, and this method never
        // clears that entry.
        String key = "bed:tree";
        String[] cacheAry = key.split(":");
        List<ResourceTreeVO> list = CacheUtil.get("basedata:bed", cacheAry[0]+":", cacheAry[1], () -> {
            List<Beds> bedsList = baseMapper.queryBedsTree();
            List<ResourceTreeVO> roomTree = roomsService.dormTree();
            bedsList.forEach(bed -> {
                appendBedToRoomTree(bed, roomTree);
            });

            return roomTree;
        });
        return list;
    }

    @Override
    public List<ResourceTreeVO> bedTree(String sex) {
        // The tree is built per call and is not cached, unlike tree().
        return queryBedTree(sex);
    }

    @Override
    public List<ResourceTreeVO> bedApiTree(String sex) {
        // This builds the same tree as queryBedTree: beds filtered by sex, attached under the
        // rooms tree for that sex.
        List<Beds> bedsList = baseMapper.queryBedTree(sex);
        List<ResourceTreeVO> roomsTree = roomsService.queryRoomsTree(sex);
        bedsList.forEach(beds -> {
            appendBedToRoomTree(beds, roomsTree);
        });
        return roomsTree;
    }
    
    private List<ResourceTreeVO> queryBedTree(String sex) {
        List<Beds> bedsList = baseMapper.queryBedTree(sex);
        List<ResourceTreeVO> roomsTree = roomsService.queryRoomsTree(sex);
        bedsList.forEach(beds -> {
            appendBedToRoomTree(beds, roomsTree);
        });
        return roomsTree;
    }
    
    /**
     * 按性别查询空闲床位树
     */
    @Override
    public List<FlowTreeVO> getFreeBedsTreeBySex(String sex) {
        // The mapper returns rows already shaped as flow tree nodes, so no tree is assembled here.
        List<FlowTreeVO> list = baseMapper.getFreeBedsTreeBySex(sex);
        return list;
    }

    @Override
    public List<FlowTreeVO> getFreeBuildingTreeBySex(String sex) {
        List<FlowTreeVO> list = baseMapper.getFreeBuildingTreeBySex(sex);
        return list;
    }

    @Override
    public List<FlowTreeVO> getFreeBuildingBedTreeBySex(String sex,String buildingId) {
        List<FlowTreeVO> list = baseMapper.getFreeBuildingBedTreeBySex(sex,buildingId);
        return list;
    }

    /**
     * The method collects the ids at the current level and attaches the bed under the node whose
     * id equals the bed's roomId. It recurses into a node's children only when no node at this
     * level matches. The inner return only ends the current lambda call, not the forEach. A bed
     * whose room is found nowhere in the tree is dropped. The recursive call gets a new list that
     * holds the same node objects, so adding children changes the original tree.
     */
    private void appendBedToRoomTree(Beds bed, List<? extends TreeNode> tree){
        List<Long> roomIds = tree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());
        tree.forEach(treeNode -> {
            if(treeNode.getId().equals(bed.getRoomId())){
                ResourceTreeVO node = new ResourceTreeVO();
                node.setTitle(bed.getBedName());
                node.setValue(bed.getId());
                node.setId(bed.getId());
                // The key comes from TreeConstant.LEVEL_BED, while the level is the literal text
                // "LEVEL_BED".
                node.setKey(TreeConstant.LEVEL_BED);
                node.setLevel("LEVEL_BED");
                node.setParentId(bed.getRoomId());
                treeNode.getChildren().add(node);
                return;
            } else if(!roomIds.contains(bed.getRoomId()) && treeNode.getChildren().size() > 0){
                // 当前层级没有该寝室时向子节点递归查找
                appendBedToRoomTree(bed, (List) treeNode.getChildren().stream().map(iNode -> iNode).collect(Collectors.toList()));
            }
        });
    }

    @Override
    public List<BedsVO> selectBeds(BedsVO beds) {

        // 查询区域子集
        if(StringUtils.isNotBlank(beds.getAreaId())){
            // The same area-subtree widening as in selectBedsPage is used. A non-numeric areaId
            // throws here too.
            List<Areas> areasChildrens =  areasService.getAreasChildrens(Long.valueOf(beds.getAreaId()),areasService.dormTree());
            List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
            if(areaIds != null && areaIds.size() > 0){
                beds.setAreaIds(areaIds);
            }
        }

        // Unlike the paged search, the bed name is also turned into a LIKE pattern, so "1号"
        // matches "%1号%".
        if (StrUtil.isNotBlank(beds.getBedName())) {
            beds.setBedName("%" + beds.getBedName() + "%");
        }
        if (StrUtil.isNotBlank(beds.getQueryKey())) {
            beds.setQueryKey("%" + beds.getQueryKey() + "%");
        }
        List<BedsVO> resList = baseMapper.selectBeds(beds);
        return resList;
    }

    @Override
    public BedsVO getBedByName(BedsDTO bedsDTO) {
        // Each location level is matched by name. unitName is added only when it is not blank,
        // while the other keys are put even when they are null.
        Map map = new HashMap();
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
        // Only an exact single match counts as found. Zero matches or several (for example, two
        // beds with the same path of names) both return an empty VO with isExist false.
        if (CollUtil.isNotEmpty(bedList) && bedList.size() == 1) {
            BedsVO bed = bedList.get(0);
            bed.setIsExist(true);
            return bed;
        }
        BedsVO bed = new BedsVO();
        bed.setIsExist(false);
        return bed;
    }

    @Override
    public R<List<BedsVO>> getBedByRoomId(Long roomId) {
        return R.data(baseMapper.getBedByRoomId(roomId));
    }

    @Override
    public List<BedsVO> queryAllFreeBeds( ) {
        return baseMapper.queryAllFreeBeds();
    }

    /**
     * 批量新增床位 入参楼栋集合和每栋楼新增床位数
     */
    @Override
    public boolean batchSaveBeds(String ids, RoomsVO rooms, Integer roomsBeds) {
        //获取楼栋下所有空闲寝室
        List<RoomsVO> list = this.roomsService.queryFreeRoomsBeds(ids, rooms);
        //循环寝室
        for (RoomsVO vo : list) {
            //获取寝室所有床位
            List<BedsVO> bedList = baseMapper.getBedByRoomId(vo.getId());
            //循环已存在床位
            int i = 1;
            // Existing beds are walked in mapper order, with i as the 1-based slot. For example,
            // with roomsBeds 4 and six existing beds, beds 1–4 are renamed to "1号床".."4号床" where
            // needed, beds 5 and 6 are removed, and i ends at 7.
            for (BedsVO bed : bedList) {
                //超出寝室床位数 直接删除
                if (i > roomsBeds) {
                    this.removeById(bed.getId());
                } else {
                    //床位名称不符时重命名床位
                    String bedName = i + "号床";
                    boolean equals = bedName.equals(bed.getBedName());
                    // A bed with a mismatched name is renamed to the expected name.
                    if (!equals) {
                        // A fresh entity holding only id and name is used, so with MyBatis-Plus's
                        // default null-skipping strategy only the name column is updated.
                        Beds beds = new Beds();
                        beds.setId(bed.getId());
                        beds.setBedName(bedName);
                        this.updateById(beds);
                    }
                }
                // i also advances for deleted beds, so after the loop it is one more than the
                // number of existing beds.
                i++;
            }
            //保存床位信息
            for (int j = i; j < roomsBeds + 1; j++) {
                // The loop creates the missing slots from i up to roomsBeds. For example, with two
                // existing beds and roomsBeds 4, "3号床" and "4号床" are created. When the room
                // already has enough beds, nothing is created.
                Beds beds = new Beds();
                String bedName = j + "号床";
                beds.setBedName(bedName);
                beds.setRoomId(vo.getId());
                beds.setBedState("0");
                beds.setStatus("1");
                beds.setCreateTime(new Date());
                beds.setCreateUser(SecureUtil.getUserId());
                this.save(beds);
            }
        }
        // The method returns true whatever happens, so any failure can only surface as an
        // exception from the calls above.
        return true;
    }

    @Override
    public List<ResourceTreeVO> bedSexTree(Long areaId, String sex, String type) {
        List<Beds> bedsList = baseMapper.queryBedSexTree(areaId,sex);
        // The rooms tree is built with the same area, sex and type filters, and beds from
        // queryBedSexTree are hung under it.
        List<ResourceTreeVO> roomsTree = roomsService.queryRoomsSexTree(areaId,sex,type);
        bedsList.forEach(beds -> {
            appendBedToRoomTree(beds, roomsTree);
        });
        return roomsTree;
    }

    /**
     * 批量编辑床位 入参寝室集合和每个寝室床位数
     */
    @Override
    public void batchEditBeds(List<Rooms> freeList, Integer roomsBeds) {
        //循环寝室
        for (Rooms vo : freeList) {
            //获取寝室所有床位
            List<BedsVO> bedList = baseMapper.getBedByRoomId(vo.getId());
            //循环已存在床位
            int i = 1;
            // This uses the same rename, delete and create procedure as batchSaveBeds, but the
            // rooms come from the caller instead of a free-room query.
            for (BedsVO bed : bedList) {
                //超出寝室床位数 直接删除
                if (i > roomsBeds) {
                    this.removeById(bed.getId());
                } else {
                    //床位名称不符时重命名床位
                    String bedName = i + "号床";
                    boolean equals = bedName.equals(bed.getBedName());
                    if (!equals) {
                        Beds beds = new Beds();
                        beds.setId(bed.getId());
                        beds.setBedName(bedName);
                        this.updateById(beds);
                    }
                }
                i++;
            }
            //保存床位信息
            for (int j = i; j < roomsBeds + 1; j++) {
                Beds beds = new Beds();
                String bedName = j + "号床";
                beds.setBedName(bedName);
                beds.setRoomId(vo.getId());
                beds.setBedState("0");
                beds.setStatus("1");
                beds.setCreateTime(new Date());
                beds.setCreateUser(SecureUtil.getUserId());
                this.save(beds);
            }
        }
    }

    /**
     * 查询寝室中已使用的床位个数
     */
    @Override
    public int queryUseBeds(Long roomId) {
        // The count comes straight from the mapper for this room.
        return baseMapper.queryUseBeds(roomId);
    }

    @Override
    public void saveBedsByRoom(Long roomId, Integer roomsBeds, String bedStatus) {
        // A blank bedStatus falls back to "1" for the beds created below.
        if(StringUtil.isBlank(bedStatus)){
            bedStatus =  "1";
        }
        //获取寝室所有床位
        List<BedsVO> bedList = baseMapper.getBedByRoomId(roomId);
        // 床位不存在时新增
        for (int i = 1; i < roomsBeds + 1; i++) {
            String bedName = i + "号床";
            // Each of the slots "1号床".."N号床" is looked up by name and created only when it is
            // absent. Unlike the batch methods, existing beds are never renamed.
            Beds  bed = baseMapper.getBedByRoomIdAndBedName(roomId,bedName);
            if (bed == null) {
                Beds beds = new Beds();
                beds.setBedName(bedName);
                beds.setRoomId(roomId);
                beds.setBedState("0");
                beds.setStatus(bedStatus);
                beds.setCreateTime(new Date());
                beds.setCreateUser(SecureUtil.getUserId());
                this.save(beds);
            }
        }

        // 修改之后的床位数小于原来的床位数时删除多余的床位
        if(bedList.size() > roomsBeds){
            for(int i = roomsBeds+1; i < bedList.size() + 1; i++){
                String bedName = i + "号床";
                Beds  bed = baseMapper.getBedByRoomIdAndBedName(roomId,bedName);
                if(bed != null) {
                    // A history record is written only when the removal reports success.
                    boolean sta = this.removeById(bed.getId());
                    if(sta){
                        // 保存床位历史信息
                        resourcesHistoryService.saveBedHis(bed.getId(),"0");
                    }
                }
            }
        }



    }
}
