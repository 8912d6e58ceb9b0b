/*
 * Serves building records and attaches them to the area trees supplied by IAreasService. tree and
 * dormTree each load all buildings and the matching area tree, then hang every building as a child
 * node under its area through appendFloorToAreaTree, which searches the tree recursively. Both
 * cache the finished tree under "basedata:floor". queryFloorsTree builds the same kind of tree
 * filtered by sex, without caching. The other methods are thin mapper calls or flat node listings.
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
 * 楼栋 服务实现类
 */
@Service
public class FloorsServiceImpl extends ServiceImpl<FloorsMapper, Floors> implements IFloorsService {

	@Autowired
	private IAreasService areasService;

	@Override
	public IPage<FloorsVO> selectFloorsPage(IPage<FloorsVO> page, FloorsVO floors) {
		if (StrUtil.isNotBlank(floors.getFloorName())) {
			// The name is wrapped in % for a LIKE match, and this changes the caller's VO.
			floors.setFloorName("%" + floors.getFloorName() + "%");
		}
		List<FloorsVO> floorsVOList = baseMapper.selectFloorsPage(page, floors);
		return page.setRecords(floorsVOList);
	}

	@Override
	public List<ResourceTreeVO> tree() {
		// Splitting "floor:tree" on the colon gives key prefix "floor:" and key "tree".
		String[] cacheAry = "floor:tree".split(StrUtil.COLON);
		// The loader runs only on a cache miss, and the cached result is the area tree with
		// buildings appended, so later building changes appear only once this entry is cleared.
		return CacheUtil.get("basedata:floor", cacheAry[0]+StrUtil.COLON, cacheAry[1], () -> {
			List<Floors> floorList = baseMapper.queryFloorTree();
			List<ResourceTreeVO> areaTree = areasService.tree();
			// 将楼栋追加到区域树中
			floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
			return areaTree;
		});
	}

	@Override
	public List<ResourceTreeVO> dormTree() {
		String[] cacheAry = "floor:dormTree".split(StrUtil.COLON);
		return CacheUtil.get("basedata:floor", cacheAry[0]+StrUtil.COLON, cacheAry[1], () -> {
			List<Floors> floorList = baseMapper.queryFloorTree();
			List<ResourceTreeVO> areaTree = areasService.dormTree();
			// 将楼栋追加到区域树中
			floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
			return areaTree;
		});
	}

	@Override
	public int selectMaxSort(String tenantId) {return baseMapper.selectMaxSort(tenantId);}

	private void appendFloorToAreaTree(Floors floors, List<? extends TreeNode> areaTree) {
		// These are the ids at the current level; they decide whether to search deeper.
		List<Long> areaIds = areaTree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());
		areaTree.forEach(treeNode -> {
			// On a matching area id, a building node is added to that area's children.
			if (treeNode.getId().equals(floors.getAreaId())) {
				ResourceTreeVO floorsNode = new ResourceTreeVO();
				floorsNode.setTitle(floors.getFloorName());
				floorsNode.setValue(floors.getId());
				floorsNode.setId(floors.getId());
				floorsNode.setKey(TreeConstant.LEVEL_FLOOR);
				floorsNode.setLevel("LEVEL_FLOOR");
				floorsNode.setParentId(floors.getAreaId());
				treeNode.getChildren().add(floorsNode);
			} else if (!areaIds.contains(floors.getAreaId()) && treeNode.getChildren().size() > 0) {
				// The new list holds the same child node objects, so nodes added during recursion
				// land in the real tree.
				appendFloorToAreaTree(floors, treeNode.getChildren().stream()
					.map(iNode -> (TreeNode)iNode).collect(Collectors.toList()));
			}
		});
	}

	/**
	 * 获取区域下所有楼栋
	 * @param areaId
	 * @return
	 */
	@Override
	public List<FloorsVO> selectAllFloorsByAreaId(Long areaId) {
		if (areaId != null) {
			//获取下级areaId
			List<Areas> areasChildrens = areasService.getAreasChildrens(areaId, areasService.tree());
			List<Long> areaIds = areasChildrens.stream().map(areas -> areas.getId()).collect(Collectors.toList());
			//查询areaIds下的所有楼栋
			return baseMapper.selectAllFloorsByAreaId(areaIds);
		}
		// A null area id gives null, not an empty list.
		return null;
	}

	/**
	 * 根据楼栋id获取楼栋名称
	 * @param floorId
	 * @return
	 */
	@Override
	public String getFloorName(Long floorId) {
		// The floor id must exist, because the area lookup dereferences the fetched row.
		Floors floors = baseMapper.selectById(floorId);
		String areaName = areasService.getAreasName(floors.getAreaId(), areasService.getAllList());
		// The result is the area name and the building name joined by a comma.
		return areaName.concat(",").concat(floors.getFloorName());
	}

	/**
	 * 根据areaId获取楼栋
	 * @param areaId
	 * @return
	 */
	@Override
	public List<FloorsVO> queryListByAreasId(Long areaId) {
		return baseMapper.queryListByAreasId(areaId);
	}

	/**
	 * 树形结构数据，区域树中带楼栋数据：存在空楼栋未返回
	 * @return
	 */
	@Override
	public List<ResourceTreeVO> queryFloorsTree(String sex) {
		List<Floors> floorList = baseMapper.queryFloorsTreeList(sex);
		List<ResourceTreeVO> areaTree = areasService.queryAreasTree(sex,"");
		// 将楼栋追加到区域树中
		floorList.forEach(floors -> appendFloorToAreaTree(floors, areaTree));
		return areaTree;
	}

	/**
	 * type:0未设置扩展字段；type:1扩展字段为已住宿人数
	 */
	@Override
	public List<ResourceTreeVO> queryFloorsSexTree(Long areaId, String sex, String type) {
		// Builds a flat list rather than a tree, so every node gets parent id 0.
		List<FloorsVO> floorList = baseMapper.queryFloorsSexTreeList(areaId,sex);
		List<ResourceTreeVO> result = new ArrayList<>();
		floorList.forEach(floor-> {
			ResourceTreeVO treeNode = new ResourceTreeVO();
			treeNode.setParentId(0L);
			treeNode.setId(floor.getId());
			treeNode.setKey(floor.getId());
			treeNode.setValue(floor.getId());
			treeNode.setLevel("LEVEL_FLOOR");
			String areaName = floor.getFloorName();
			// type must be non-null; with "1", the check-out count is appended in full-width
			// parentheses, for example "name（3）".
			if(type.equals("1")){
				areaName = floor.getFloorName()+"（"+floor.getCheckOutNum()+"）";
			}
			treeNode.setTitle(areaName);
			result.add(treeNode);
		});
		return result;
	}
}
