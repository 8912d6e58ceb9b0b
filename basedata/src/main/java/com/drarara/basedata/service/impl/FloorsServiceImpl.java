/*
 * Serves floors, either alone or attached beneath their areas in resource trees, and pages floors
 * by area or search key. The tree methods build an area tree through IAreasService.
 * appendFloorToAreaTree then grafts each floor under the node whose id equals the floor's area id,
 * changing that area tree in place. tree and dormTree build a per-user, uncached result when both
 * access checks return positive counts, and a shared cached tree otherwise; flowTree is always
 * cached. Area filters are widened to the area's descendants before querying.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.mapper.FloorsMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.vo.FloorsStuadminVO;
import com.drarara.basedata.vo.FloorsVO;
import com.drarara.basedata.vo.ResourceTreeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.node.TreeNode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 楼层表 服务实现类
 */
@Service
@SuppressWarnings("all")
public class FloorsServiceImpl extends ServiceImpl<FloorsMapper, Floors> implements IFloorsService {

    @Autowired
    private IAreasService areasService;

    @Override
    public IPage<FloorsVO> selectFloorsPage(IPage<FloorsVO> page, FloorsVO floors) {
        // Name and key are both turned into LIKE patterns; a non-blank key replaces the floor-name
        // value set just above.
        if (StrUtil.isNotBlank(floors.getFloorName())) {
            floors.setFloorName("%" + floors.getFloorName() + "%");
        }
        if (StrUtil.isNotBlank(floors.getQueryKey())) {
            floors.setFloorName("%" + floors.getQueryKey() + "%");
        }
        if(floors.getAreaId()!=null){
            // Expands the area to the list getAreasChildrens returns over the full area tree, so
            // floors in sub-areas also match; the list is set only when it has entries.
            List<Areas> areasChildrens = areasService.getAreasChildrens(floors.getAreaId(),areasService.tree());
            List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
            if (areaIds != null && areaIds.size() > 0) {
                floors.setAreaIds(areaIds);
            }
        }
        List<FloorsVO> floorsVOList = baseMapper.selectFloorsPage(page, floors);
        return page.setRecords(floorsVOList);
    }

    @Override
    public List<ResourceTreeVO> tree() {
        Integer resRoleCount = areasService.checkResourcesRole();
        Integer resCount = areasService.checkResources();
        // Both counts must be positive for the per-user path, where floors come from the current
        // user's query and the tree is rebuilt on every call.
        if (resRoleCount > 0 && resCount > 0) {
            List<Floors> floorList = baseMapper.queryFloorTreeList(SecureUtil.getUserId());
            List<ResourceTreeVO> areaTree = areasService.tree();
            floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
            return areaTree;
        } else {
            // The constant is split on its colon: the first part plus a colon is the key prefix
            // and the second part is the key, inside the FLOOR_ALL_CACHE cache. Parts after a
            // second colon would be ignored. The key holds no user id, so every caller on this
            // path shares one cached tree, which the loader builds only on a miss.
            String[] cacheAry = CacheConstant.FLOOR_TREE_CACHE.split(":");
            List<ResourceTreeVO> treeList = CacheUtil.get(CacheConstant.FLOOR_ALL_CACHE, cacheAry[0] + ":",
                    cacheAry[1], () -> {
                        List<Floors> floorList = baseMapper.queryFloorTree();
                        List<ResourceTreeVO> areaTree = areasService.tree();
                        floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
                        return areaTree;
                    });
            return treeList;
        }
    }

    /**
     * 获取楼层
     *
     * @return 返回楼层树
     */
    @Override
    public List<ResourceTreeVO> flowTree() {
        // Same split as in tree, giving prefix floor: and key flowTree; no access check is made,
        // so every caller gets the cached tree.
        String[] cacheAry = "floor:flowTree".split(":");
        List<ResourceTreeVO> treeList = CacheUtil.get(CacheConstant.FLOOR_ALL_CACHE, cacheAry[0] + ":",
                cacheAry[1], () -> {
                    List<Floors> floorList = baseMapper.queryFloorTree();
                    List<ResourceTreeVO> areaTree = areasService.flowTree();
                    floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
                    return areaTree;
                });
        return treeList;
    }

    /**
     * 获取有权限宿舍楼层
     *
     * @return 返回楼层树
     */
    @Override
    public List<ResourceTreeVO> dormTree() {
        // Same two-path choice as tree, using the dorm variants of the area tree and of the
        // per-user floor query.
        Integer resRoleCount = areasService.checkResourcesRole();
        Integer resCount = areasService.checkResources();
        if (resRoleCount > 0 && resCount > 0) {
            List<Floors> floorList = baseMapper.queryFloorDormTreeList(SecureUtil.getUserId());
            List<ResourceTreeVO> areaTree = areasService.dormTree();
            floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
            return areaTree;
        } else {
            String[] cacheAry = CacheConstant.FLOOR_DORM_TREE_CACHE.split(":");
            List<ResourceTreeVO> treeList = CacheUtil.get(CacheConstant.FLOOR_ALL_CACHE, cacheAry[0] + ":",
                    cacheAry[1], () -> {
                        List<Floors> floorList = baseMapper.queryFloorTree();
                        List<ResourceTreeVO> areaTree = areasService.dormTree();
                        floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
                        return areaTree;
                    });
            return treeList;
        }
    }

    @Override
    public int selectMaxSort(String tenantId) {
        return baseMapper.selectMaxSort(tenantId);
    }

    /**
     * Walks the tree one level at a time. A node whose id equals the floor's area id gets a new
     * floor node among its children. The method descends into child lists only when that area id
     * is absent from the whole level. Example: for level [A(1) with child B(2), C(3)] and a floor
     * in area 2, 2 is not in [1, 3], so it recurses into A's children, where B matches and
     * receives the floor. A floor whose area appears nowhere is dropped.
     */
    private void appendFloorToAreaTree(Floors floors, List<? extends TreeNode> areaTree) {
        List<Long> areaIds = areaTree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());
        areaTree.forEach(treeNode -> {
            if (treeNode.getId().equals(floors.getAreaId())) {
                ResourceTreeVO floorsNode = new ResourceTreeVO();
                floorsNode.setTitle(floors.getFloorName());
                floorsNode.setValue(floors.getId());
                floorsNode.setId(floors.getId());
                floorsNode.setKey(TreeConstant.LEVEL_FLOOR);
                floorsNode.setLevel(TreeConstant.RESOURCE_LEVEL_FLOOR);
                floorsNode.setParentId(floors.getAreaId());
                treeNode.getChildren().add(floorsNode);
            } else if (!areaIds.contains(floors.getAreaId())) {
                if (treeNode.getChildren().size() > 0) {
                    // The copied list holds the same node objects, so floors added during
                    // recursion land in the original tree.
                    appendFloorToAreaTree(floors, (List) treeNode.getChildren().stream().map(iNode -> iNode).collect(Collectors.toList()));
                }
            }
        });
    }

    @Override
    public List<FloorsVO> selectAllFloorsByAreaId(Long areaId) {
        // With a null area id the method returns null, not an empty list.
        if(areaId!=null) {
            List<Areas> areasChildrens = areasService.getAreasChildrens(areaId, areasService.tree());
            List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
            return baseMapper.selectAllFloorsByAreaId(areaIds);
        }
        return null;
    }

    @Override
    public String getFloorName(Long floorId) {
        // Requires an existing floor id; the result is the area name, a comma, then the floor
        // name.
        Floors floors = baseMapper.selectById(floorId);
        String areaName = areasService.getAreasName(floors.getAreaId(),areasService.getAllList());
        return areaName.concat(",").concat(floors.getFloorName());
    }

    @Override
    public List<FloorsVO> queryListByAreasId(Long areaId) {
        return baseMapper.queryListByAreasId(areaId);
    }

    @Override
    public List<ResourceTreeVO> queryFloorsTree(String sex) {
        List<Floors> floorList = baseMapper.queryFloorsTreeList(sex);
        List<ResourceTreeVO> areaTree = areasService.queryAreasTree(sex, "");
        // Grafts the sex-filtered floors onto the area tree fetched for the same sex.
        floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
        return areaTree;
    }

    @Override
    public List<ResourceTreeVO> queryFloorsSexTree(Long areaId, String sex, String type, String sql) {
        // Produces a flat list rather than a tree: each floor becomes a root with parent id 0 and
        // uses its own id as key, value and id.
        List<FloorsVO> floorList = baseMapper.queryFloorsSexTreeList(areaId, sex, sql);
        List<ResourceTreeVO> result = new ArrayList<>();
        floorList.forEach(floor -> {
            ResourceTreeVO treeNode = new ResourceTreeVO();
            treeNode.setParentId(0L);
            treeNode.setId(floor.getId());
            treeNode.setKey(floor.getId());
            treeNode.setValue(floor.getId());
            treeNode.setLevel(TreeConstant.RESOURCE_LEVEL_FLOOR);
            String floorTitle = floor.getFloorName();
            // type must be non-null. With type 1 the checkout count follows the name in full-width
            // brackets, so name 3F and count 5 give 3F（5）.
            if(type.equals("1")){
                floorTitle  =  floor.getFloorName()+"（"+floor.getCheckOutNum()+"）";
            }
            treeNode.setTitle(floorTitle);
            result.add(treeNode);
        });
        return result;
    }

    @Override
    public List<ResourceTreeVO> getFloorsTree(Long areaId, String sex, String bedState, String type,String sql) {
        // Same flat-list shape as queryFloorsSexTree, with the bed state also passed to the query.
        List<FloorsVO> floorList = baseMapper.getFloorsTreeList(areaId, sex, bedState,sql);
        List<ResourceTreeVO> result = new ArrayList<>();
        floorList.forEach(floor -> {
            ResourceTreeVO treeNode = new ResourceTreeVO();
            treeNode.setParentId(0L);
            treeNode.setId(floor.getId());
            treeNode.setKey(floor.getId());
            treeNode.setValue(floor.getId());
            treeNode.setLevel(TreeConstant.RESOURCE_LEVEL_FLOOR);
            String floorTitle = floor.getFloorName();
            if(type.equals("1")){
                floorTitle  =  floor.getFloorName()+"（"+floor.getCheckOutNum()+"）";
            }
            treeNode.setTitle(floorTitle);
            result.add(treeNode);
        });
        return result;
    }


	@Override
	public List<FloorsVO> queryFloorsByAreasId(Long areaId) {
		return baseMapper.queryFloorsByAreasId(areaId);
	}

    @Override
    public Integer checkRoomsByFloors(List<String> list) {
        return baseMapper.checkRoomsByFloors(list);
    }

    @Override
    public IPage<FloorsStuadminVO> queryFloorStuPage(IPage<FloorsStuadminVO> page, FloorsStuadminVO vo) {
        // The key is wrapped in % for LIKE and changed in the caller's VO.
        if (StrUtil.isNotBlank(vo.getQueryKey())) {
            vo.setQueryKey("%" + vo.getQueryKey() + "%");
        }
        List<FloorsStuadminVO> list = baseMapper.queryFloorStuPage(page, vo);
        return page.setRecords(list);
    }

}
