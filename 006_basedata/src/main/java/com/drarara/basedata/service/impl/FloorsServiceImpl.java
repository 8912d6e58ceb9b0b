/*
 * Serves paged building searches and builds building trees by attaching each building as a child
 * node under its area in the area tree returned by IAreasService. tree() and dormTree() load every
 * building through queryFloorTree, take the matching area tree, and hang each building on it
 * through the recursive appendFloorToAreaTree; both results are cached in "basedata:floor".
 * queryFloorsTree does the same with a sex filter and no cache. queryFloorsSexTree instead returns
 * a flat list of building nodes, optionally titled with a count.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.mapper.FloorsMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.vo.FloorsVO;
import com.drarara.basedata.vo.ResourceTreeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.node.TreeNode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 寝室楼宇 服务实现类
 *
 */
@Service
public class FloorsServiceImpl extends ServiceImpl<FloorsMapper, Floors> implements IFloorsService {

    @Autowired
    private IAreasService areasService;

    @Override
    public IPage<FloorsVO> selectFloorsPage(IPage<FloorsVO> page, FloorsVO floors) {
        // This rewrites the caller's own VO, so a name "A" reaches the mapper as "%A%"; passing
        // the same object in again would wrap it twice.
        if(StrUtil.isNotBlank(floors.getFloorName())){
            floors.setFloorName("%"+floors.getFloorName()+"%");
        }
        List<FloorsVO> floorsVOList = baseMapper.selectFloorsPage(page,floors);

        return page.setRecords(floorsVOList);
    }

    @Override
    public List<ResourceTreeVO> tree() {
        // Splitting "floor:tree" gives the prefix "floor:" and the key "tree". The supplier below
        // runs only when that entry is absent, so later calls return the tree built the first
        // time.
        String[] cacheAry = "floor:tree".split(StrUtil.COLON);
        return CacheUtil.get("basedata:floor", cacheAry[0]+StrUtil.COLON, cacheAry[1], () -> {
            List<Floors> floorList = baseMapper.queryFloorTree();
            List<ResourceTreeVO> areaTree = areasService.tree();
            //遍历楼宇追加到区域树上
            floorList.forEach(floors -> {
                appendFloorToAreaTree(floors, areaTree);
            });

            return areaTree;
        });
    }

    @Override
    public List<ResourceTreeVO> dormTree() {
        String[] cacheAry = "floor:dormTree".split(StrUtil.COLON);
        return CacheUtil.get("basedata:floor", cacheAry[0]+StrUtil.COLON, cacheAry[1], () -> {
            List<Floors> floorList = baseMapper.queryFloorTree();
            List<ResourceTreeVO> areaTree = areasService.dormTree();
            //遍历楼宇追加到区域树上
            floorList.forEach(floors -> {
                appendFloorToAreaTree(floors, areaTree);
            });
            return areaTree;
        });
    }

    @Override
    public int selectMaxSort(String tenantId) {
        return baseMapper.selectMaxSort(tenantId);
    }

    /**
     * 楼宇添加到区域树上
     * @param floors
     * @param areaTree
     */
    private void appendFloorToAreaTree(Floors floors, List<? extends TreeNode> areaTree) {
        // These are the ids at the current level only, so the search goes deeper only when the
        // building's area is not among them.
        List<Long> areaIds = areaTree.stream().map(areas -> areas.getId()).collect(Collectors.toList());
        areaTree.forEach(treeNode -> {
            //楼宇对应的区域id追加楼宇
            if(treeNode.getId().equals(floors.getAreaId())){
                ResourceTreeVO floorsNode = new ResourceTreeVO();
                floorsNode.setTitle(floors.getFloorName());
                floorsNode.setValue(floors.getId());
                floorsNode.setId(floors.getId());
                floorsNode.setKey(TreeConstant.LEVEL_FLOOR);
                floorsNode.setLevel("LEVEL_FLOOR");
                floorsNode.setParentId(floors.getAreaId());
                treeNode.getChildren().add(floorsNode);
            }
            //查找楼宇对应区域的父区域节点
            else if(!areaIds.contains(floors.getAreaId())){
                if(treeNode.getChildren().size()>0){
                    // The copied list still holds the same child objects, so a building added
                    // during the recursion appears in the original tree.
                    appendFloorToAreaTree(floors,(List) treeNode.getChildren().stream().map(iNode -> iNode).collect(Collectors.toList()));
                }
            }
        });
    }

    @Override
    public List<FloorsVO> selectAllFloorsByAreaId(Long areaId) {

        if(areaId != null){
            // The ids come from getAreasChildrens run against the full area tree, so the query
            // takes in every area that method returns for areaId. A null areaId returns null, not
            // an empty list.
            List<Areas> areasChildrens = areasService.getAreasChildrens(areaId, areasService.tree());
            List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
            return baseMapper.selectAllFloorsByAreaId(areaIds);
        }
        return null;
    }

    @Override
    public String getFloorName(Long floorId) {
        Floors floors = baseMapper.selectById(floorId);
        String areaName = areasService.getAreasName(floors.getAreaId(), areasService.getAllList());

        // The result is the area name, a comma, then the building name, for example
        // "North,Building 3".
        return areaName.concat(",").concat(floors.getFloorName());
    }

    @Override
    public List<FloorsVO> queryListByAreasId(Long areaId) {
        return baseMapper.queryListByAreasId(areaId);
    }

    @Override
    public List<ResourceTreeVO> queryFloorsTree(String sex) {
        List<Floors> floorList = baseMapper.queryFloorsTreeList(sex);
        List<ResourceTreeVO> areaTree = areasService.queryAreasTree(sex,"");

        floorList.forEach(floors -> {
            appendFloorToAreaTree(floors, areaTree);
        });
        return areaTree;
    }

    @Override
    public List<ResourceTreeVO> queryFloorsSexTree(Long areaId, String sex, String type) {
        List<Floors> floorList = baseMapper.queryFloorsSexTreeList(areaId,sex);
        List<ResourceTreeVO> result = new ArrayList<>();
        floorList.forEach(floor -> {
            ResourceTreeVO treeNode = new ResourceTreeVO();
            // These nodes are flat: each has parent 0 and uses the building id as its key. Tree
            // nodes built above use TreeConstant.LEVEL_FLOOR as their key instead.
            treeNode.setParentId(0l);
            treeNode.setId(floor.getId());
            treeNode.setKey(floor.getId());
            treeNode.setValue(floor.getId());
            treeNode.setLevel("LEVEL_FLOOR");
            String areaName = floor.getFloorName();
            // Only type "1" adds the count. For example, "Building 3" with a mapper count of 12
            // becomes "Building 3（12）".
            if(type.equals("1")){
                areaName = getAreaCountName(floor.getFloorName(),floor.getId(),sex);
            }
            treeNode.setTitle(areaName);
            result.add(treeNode);
        });
        return result;
    }

    private String getAreaCountName(String areaName, Long areaId,String sex ){
        // The building id is passed as areaId, and the count the mapper returns for that id and
        // sex is placed in full-width brackets.
        int bedsNum = baseMapper.getAreaCountName(areaId,sex);
        return areaName+"（"+bedsNum+"）";
    }



}
