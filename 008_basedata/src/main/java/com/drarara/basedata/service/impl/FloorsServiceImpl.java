/*
 * Serves floor lookups and builds navigation trees in which floors hang under their areas. Area
 * trees come from IAreasService, and appendFloorToAreaTree grafts each floor row into them
 * recursively, changing the tree in place. tree() and dormTree() build an uncached per-user tree
 * when both resource checks return a positive count, and otherwise return a shared tree from the
 * "basedata:floor" cache; flowTree() always uses the cache.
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
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.node.TreeNode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class FloorsServiceImpl extends ServiceImpl<FloorsMapper, Floors> implements IFloorsService {

	@Autowired
	private IAreasService areasService;

	@Override
	public IPage<FloorsVO> selectFloorsPage(IPage<FloorsVO> page, FloorsVO floors) {
		// Both name and queryKey become LIKE patterns on floorName, and when both are set the
		// queryKey wins, e.g. floorName "A" with queryKey "B" leaves floorName as "%B%".
		if (StrUtil.isNotBlank(floors.getFloorName())) {
			floors.setFloorName("%" + floors.getFloorName() + "%");
		}
		if (StrUtil.isNotBlank(floors.getQueryKey())) {
			floors.setFloorName("%" + floors.getQueryKey() + "%");
		}
		// An area filter is replaced by the ids of the areas that getAreasChildrens returns from
		// the full area tree; areaIds stays unset when that list is empty.
		if (floors.getAreaId() != null) {
			List<Areas> areasChildrens = areasService.getAreasChildrens(floors.getAreaId(), areasService.tree());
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
		// Only when both counts are positive is the tree limited to the current user, and since
		// that result depends on the user it is rebuilt on every call.
		Integer resRoleCount = areasService.checkResourcesRole();
		Integer resCount = areasService.checkResources();
		if(resRoleCount > 0 && resCount > 0){
			List<Floors> floorList = baseMapper.queryFloorTreeList(SecureUtil.getUserId());
			List<ResourceTreeVO> areaTree = areasService.tree();
			floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
			return areaTree;
		}else {
			// Splitting gives prefix "floor:" and key "tree" in cache "basedata:floor"; the
			// supplier builds the full tree only on a cache miss.
			String[] cacheAry = "floor:tree".split(":");
			return CacheUtil.get("basedata:floor", cacheAry[0] + ":", cacheAry[1] ,()->{
				List<Floors> floorList = baseMapper.queryFloorTree();
				List<ResourceTreeVO> areaTree = areasService.tree();
				floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
				return areaTree;
			});
		}
	}

	@Override
	public List<ResourceTreeVO> flowTree() {
		// The flow tree is stored under its own key, "flowTree", so it never shares an entry
		// with tree().
		String[] cacheAry = "floor:flowTree".split(":");
		return CacheUtil.get("basedata:floor", cacheAry[0] + ":", cacheAry[1] ,()->{
			List<Floors> floorList = baseMapper.queryFloorTree();
			List<ResourceTreeVO> areaTree = areasService.flowTree();
			floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
			return areaTree;
		});
	}

	@Override
	public List<ResourceTreeVO> dormTree() {
		// Mirrors tree() with the dorm floor query, the dorm area tree and cache key "dormTree".
		Integer resRoleCount = areasService.checkResourcesRole();
		Integer resCount = areasService.checkResources();
		if(resRoleCount > 0 && resCount > 0){
			List<Floors> floorList = baseMapper.queryFloorDormTreeList(SecureUtil.getUserId());
			List<ResourceTreeVO> areaTree = areasService.dormTree();
			floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
			return areaTree;
		}else {
			String[] cacheAry = "floor:dormTree".split(":");
			return CacheUtil.get("basedata:floor", cacheAry[0] + ":", cacheAry[1] ,()->{
				List<Floors> floorList = baseMapper.queryFloorTree();
				List<ResourceTreeVO> areaTree = areasService.dormTree();
				floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
				return areaTree;
			});
		}
	}

	@Override
	public int selectMaxSort(String tenantId) {
		return baseMapper.selectMaxSort(tenantId);
	}

	/**
	 * Attaches one floor under each node whose id equals the floor's areaId, descending into a
	 * node's children only when no node at the current level has that id. Example: root 1 with
	 * child 2 and a floor of area 2; 2 is not among [1], so the search recurses into [2], which
	 * matches and receives the floor.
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
				floorsNode.setLevel("LEVEL_FLOOR");
				floorsNode.setParentId(floors.getAreaId());
				// The floor node is added to the existing children list, so callers return the
				// same areaTree they passed in.
				treeNode.getChildren().add(floorsNode);
			} else if (!areaIds.contains(floors.getAreaId()) && treeNode.getChildren().size() > 0) {
				// 当前层级没有该楼宇所属区域时，继续在子节点中查找
				appendFloorToAreaTree(floors, (List) treeNode.getChildren().stream().map(iNode -> iNode).collect(Collectors.toList()));

			}
		});
	}

	@Override
	public List<FloorsVO> selectAllFloorsByAreaId(Long areaId) {
		// A null areaId yields null rather than an empty list; otherwise floors are read for every
		// area id that getAreasChildrens returns.
		if (areaId != null) {
			List<Areas> areasChildrens = areasService.getAreasChildrens(areaId, areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			return baseMapper.selectAllFloorsByAreaId(areaIds);
		} else {
			return null;
		}
	}

	@Override
	public String getFloorName(Long floorId) {
		Floors floors = baseMapper.selectById(floorId);
		// The result is the area name, a comma, then the floor name, e.g. area "North" and floor
		// "B1" give "North,B1".
		String areaName = areasService.getAreasName(floors.getAreaId(), areasService.getAllList());
		return areaName.concat(StrUtil.COMMA).concat(floors.getFloorName());
	}

	@Override
	public List<FloorsVO> queryListByAreasId(Long areaId) {
		return baseMapper.queryListByAreasId(areaId);
	}

	@Override
	public List<ResourceTreeVO> queryFloorsTree(String sex) {
		List<Floors> floorList = baseMapper.queryFloorsTreeList(sex);
		// The area tree is built with the same sex filter and an empty second argument, and the
		// matching floors are then grafted in.
		List<ResourceTreeVO> areaTree = areasService.queryAreasTree(sex,"");
		floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
		return areaTree;
	}

	@Override
	public List<ResourceTreeVO> queryFloorsSexTree(Long areaId, String sex,String type) {
		List<FloorsVO> floorList = baseMapper.queryFloorsSexTreeList(areaId,sex);
		// Builds a flat list rather than a tree: every floor becomes a top-level node with parent
		// id 0.
		List<ResourceTreeVO> result = new ArrayList<>();
		floorList.forEach(floor->{
			ResourceTreeVO treeNode = new ResourceTreeVO();
			treeNode.setParentId(0L);
			treeNode.setId(floor.getId());
			treeNode.setKey(floor.getId());
			treeNode.setValue(floor.getId());
			treeNode.setLevel("LEVEL_FLOOR");
			String areaName = floor.getFloorName();
			// With type "1" the title carries the check-out count in full-width parentheses, e.g.
			// "B1" and 12 give "B1（12）".
			if(type.equals("1")){
				areaName = floor.getFloorName()+"（"+floor.getCheckOutNum()+"）";
			}
			treeNode.setTitle(areaName);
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
}
