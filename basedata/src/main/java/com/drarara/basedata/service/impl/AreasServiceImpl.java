/*
 * Keeps the campus, garden, building and unit hierarchy as Areas rows linked by parentId, where a
 * parent id of 0 marks a root, and turns it into ResourceTreeVO trees and app lists. The tree
 * methods share one pattern: they make root nodes first, then hand every other row to
 * generateTreeNode, which places it under its parent and recurses to place any ancestor that is
 * not yet in the tree. Results are cached under AREA_ALL_CACHE. The exception is when the caller
 * passes both resource checks; then a per-user query runs uncached. Excel import walks each
 * template row from the top level down. It creates missing areas at once and batches floors and
 * rooms, keeping the name and id maps in redisKeyMap up to date in place. Access scoping builds
 * lists of building ids from role names, a system parameter and SQL text sent to the mapper.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.constant.AreaConstant;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.constant.TreeConstant;
import com.drarara.basedata.dto.RoomsDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.Floors;
import com.drarara.basedata.entity.Rooms;
import com.drarara.basedata.excel.template.AreaBuildingTemplate;
import com.drarara.basedata.excel.template.AreaTemplate;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.basedata.mapper.AreasMapper;
import com.drarara.basedata.service.IAreasService;
import com.drarara.basedata.service.IFloorsService;
import com.drarara.basedata.service.IRoomsService;
import com.drarara.basedata.util.DeptUtil;
import com.drarara.basedata.vo.AreasAppVO;
import com.drarara.basedata.vo.AreasSimpleVO;
import com.drarara.basedata.vo.AreasVO;
import com.drarara.basedata.vo.ResourceTreeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.node.INode;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AreasServiceImpl extends ServiceImpl<AreasMapper, Areas> implements IAreasService {

	/**
	 * A lazy proxy is injected here, so the floors service bean is resolved on its first call
	 * rather than when this bean is built.
	 */
	@Lazy
	@Autowired
	private IFloorsService floorsService;

	/**
	 * This is also a lazy proxy, resolved on first use; importExcel uses it for the room sort
	 * counter and the batch insert of rooms.
	 */
	@Lazy
	@Autowired
	private IRoomsService roomsService;

	@Override
	public IPage<AreasVO> selectAreasPage(IPage<AreasVO> page, AreasVO areas) {
		// The mapper reads paging from the same page object, and the rows it returns are set on
		// that object, which is then returned.
		return page.setRecords(baseMapper.selectAreasPage(page, areas));
	}

	@Override
	public List<ResourceTreeVO> tree() {
		// The user is read before the cache lambda runs, so a cache miss loads data for the
		// caller's tenant.
		BladeUser currentUser = SecureUtil.getUser();

		// Both counts must be positive for the uncached, per-user branch; if either is zero, the
		// shared cached tree is used.
		Integer resRoleCount = checkResourcesRole();
		Integer resCount = checkResources();

		/**
		 * 不走缓存
		 */
		// 判断如果有管理宿舍的角色
		if (resRoleCount > 0 && resCount > 0) {
			// This branch returns only the areas that the mapper links to this user as building
			// manager, and the result is never cached.
			List<Areas> areasList = baseMapper.queryAreasListByBuildingManager(currentUser.getTenantId(),
					currentUser.getUserId());
			// A parentId of 0 marks a root. equals compares the boxed Long by value, so the test
			// holds for any 0L however it was boxed.
			List<ResourceTreeVO> resourceTreeVOList = areasList.stream().filter(areas -> areas.getParentId().equals(0L))
					.map(areas -> {
						ResourceTreeVO treeNode = new ResourceTreeVO();
						treeNode.setParentId(areas.getParentId());
						treeNode.setId(areas.getId());
						treeNode.setKey(areas.getId());
						treeNode.setValue(areas.getId());
						treeNode.setLevel(areas.getAreaLevel());
						treeNode.setTitle(areas.getAreaName());
						return treeNode;
					}).collect(Collectors.toList());

			// This maps id to row, so generateTreeNode can find and place an ancestor that comes
			// later in the list.
			Map<Long, Areas> areaMap = new HashMap<>();
			areasList.forEach(areas -> {
				areaMap.put(areas.getId(), areas);
			});
			// The non-root rows are handled in list order. generateTreeNode does not need parents
			// to come before children.
			List<Areas> subList = areasList.stream().filter(areas -> !areas.getParentId().equals(0L))
					.collect(Collectors.toList());
			subList.forEach(areas -> {
				generateTreeNode(areas, resourceTreeVOList, areaMap);
			});
			return resourceTreeVOList;
		}
		/**
		 * 走缓存
		 */
		String[] cacheAry = CacheConstant.AREA_TREE_CACHE.split(":");
		// The cache key is split at the colon into a prefix that keeps the colon and a key name.
		// flowTree uses the same constant, so the two methods read and fill the same cache entry.
		return CacheUtil.get(CacheConstant.AREA_ALL_CACHE, cacheAry[0] + ":", cacheAry[1], () -> {
			// This query runs only on a cache miss and loads every area of the tenant.
			List<Areas> areasList = baseMapper.queryAreasListByTenantId(currentUser.getTenantId());
			List<ResourceTreeVO> resourceTreeVOList = areasList.stream().filter(areas -> areas.getParentId().equals(0L))
					.map(areas -> {
						ResourceTreeVO treeNode = new ResourceTreeVO();
						treeNode.setParentId(areas.getParentId());
						treeNode.setId(areas.getId());
						treeNode.setKey(areas.getId());
						treeNode.setValue(areas.getId());
						treeNode.setLevel(areas.getAreaLevel());
						treeNode.setTitle(areas.getAreaName());
						return treeNode;
					}).collect(Collectors.toList());

			Map<Long, Areas> areaMap = new HashMap<>();
			areasList.forEach(areas -> {
				areaMap.put(areas.getId(), areas);
			});
			List<Areas> subList = areasList.stream().filter(areas -> !areas.getParentId().equals(0L))
					.collect(Collectors.toList());
			subList.forEach(areas -> {
				generateTreeNode(areas, resourceTreeVOList, areaMap);
			});
			return resourceTreeVOList;
		});
	}

	@Override
	public List<AreasAppVO> getBuildingAreasTree() {
		BladeUser currentUser = SecureUtil.getUser();
		// This key differs from the ones the tree methods use, so this flat building list is
		// cached in its own entry.
		String[] cacheAry = CacheConstant.AREA_BUILDING_UNIT_TREE_CACHE.split(":");
		return CacheUtil.get(CacheConstant.AREA_ALL_CACHE, cacheAry[0] + ":", cacheAry[1], () -> {
			// The query fetches the tenant's buildings that are not under a park. Each building
			// then costs two count queries below.
			List<Areas> areasList = baseMapper.queryBuildingListNoPark(currentUser.getTenantId());
			List<AreasAppVO> list = new ArrayList<>();
			for (Areas area : areasList) {
				AreasAppVO areasAppVO = new AreasAppVO();
				areasAppVO.setId(area.getId());
				areasAppVO.setName(area.getAreaName());
				areasAppVO.setParentId(area.getParentId());
				// These are counts of the building's child units and its floors; either one being
				// positive marks the building as expandable.
				Integer unitCount = baseMapper.queryBuildingChildList(area.getId());
				Integer floorCount = baseMapper.queryBuildingFloorList(area.getId());
				System.out.println("id---------------------" + area.getId());
				System.out.println("unitCount---------------------" + unitCount);
				System.out.println("floorCount---------------------" + floorCount);
				// For example, a building with 0 units and 3 floors gets hasChildren true, and one
				// with 0 and 0 gets false.
				if (unitCount > 0 || floorCount > 0) {
					areasAppVO.setHasChildren(true);
				} else {
					areasAppVO.setHasChildren(false);
				}
				list.add(areasAppVO);
			}
			return list;
		});
	}

	@Override
	public List<ResourceTreeVO> flowTree() {
		BladeUser currentUser = SecureUtil.getUser();
		String[] cacheAry = CacheConstant.AREA_TREE_CACHE.split(":");
		// This loader and its key are the same as the cached branch of tree, so the two methods
		// can serve each other's cached result, and neither checks resources.
		return CacheUtil.get(CacheConstant.AREA_ALL_CACHE, cacheAry[0] + ":", cacheAry[1], () -> {
			List<Areas> areasList = baseMapper.queryAreasListByTenantId(currentUser.getTenantId());
			List<ResourceTreeVO> resourceTreeVOList = areasList.stream().filter(areas -> areas.getParentId().equals(0L))
					.map(areas -> {
						ResourceTreeVO treeNode = new ResourceTreeVO();
						treeNode.setParentId(areas.getParentId());
						treeNode.setId(areas.getId());
						treeNode.setKey(areas.getId());
						treeNode.setValue(areas.getId());
						treeNode.setLevel(areas.getAreaLevel());
						treeNode.setTitle(areas.getAreaName());
						return treeNode;
					}).collect(Collectors.toList());
			Map<Long, Areas> areaMap = new HashMap<>();
			areasList.forEach(areas -> {
				areaMap.put(areas.getId(), areas);
			});
			List<Areas> subList = areasList.stream().filter(areas -> !areas.getParentId().equals(0L))
					.collect(Collectors.toList());
			subList.forEach(areas -> {
				generateTreeNode(areas, resourceTreeVOList, areaMap);
			});
			return resourceTreeVOList;
		});
	}

	@Override
	public List<ResourceTreeVO> getBuildingTree() {
		// A literal key is split here: "area:buildingListTree" becomes the prefix "area:" and the
		// key name "buildingListTree".
		String[] cacheAry = "area:buildingListTree".split(":");
		return CacheUtil.get(CacheConstant.AREA_ALL_CACHE, cacheAry[0] + ":", cacheAry[1], () -> {


			// Unlike the other tree methods, this one reads the user inside the loader, so it
			// reads the user only on a cache miss.
			BladeUser currentUser = SecureUtil.getUser();
			// The mapper's building list is turned into a tree. A row whose parent is not in the
			// list is left out of the tree.
			List<Areas> areasList = baseMapper.queryBuildingListByTenantId(currentUser.getTenantId());
			List<ResourceTreeVO> resourceTreeVOList = areasList.stream().filter(areas -> areas.getParentId().equals(0L))
					.map(areas -> {
						ResourceTreeVO treeNode = new ResourceTreeVO();
						treeNode.setParentId(areas.getParentId());
						treeNode.setId(areas.getId());
						treeNode.setKey(areas.getId());
						treeNode.setValue(areas.getId());
						treeNode.setLevel(areas.getAreaLevel());
						treeNode.setTitle(areas.getAreaName());
						return treeNode;
					}).collect(Collectors.toList());
			Map<Long, Areas> areaMap = new HashMap<>();
			areasList.forEach(areas -> {
				areaMap.put(areas.getId(), areas);
			});
			List<Areas> subList = areasList.stream().filter(areas -> !areas.getParentId().equals(0L))
					.collect(Collectors.toList());
			subList.forEach(areas -> {
				generateTreeNode(areas, resourceTreeVOList, areaMap);
			});


			return resourceTreeVOList;
		});
	}

	@Override
	public List<ResourceTreeVO> dormTree() {
		BladeUser currentUser = SecureUtil.getUser();

		// This uses the same two-count check as tree. Passing it gives a per-user dormitory tree
		// that is not cached.
		Integer resRoleCount = checkResourcesRole();
		Integer resCount = checkResources();

		/**
		 * 不走缓存
		 */
		// 判断如果有管理宿舍的角色
		if (resRoleCount > 0 && resCount > 0) {
			// This reads the user id from SecureUtil, not from currentUser; both come from the
			// same security context.
			List<Areas> areasList = baseMapper.queryDormAreasListByUser(currentUser.getTenantId(),
					SecureUtil.getUserId());
			List<ResourceTreeVO> resourceTreeVOList = areasList.stream().filter(areas -> areas.getParentId().equals(0L))
					.map(areas -> {
						ResourceTreeVO treeNode = new ResourceTreeVO();
						treeNode.setParentId(areas.getParentId());
						treeNode.setId(areas.getId());
						treeNode.setKey(areas.getId());
						treeNode.setValue(areas.getId());
						treeNode.setLevel(areas.getAreaLevel());
						treeNode.setTitle(areas.getAreaName());
						return treeNode;
					}).collect(Collectors.toList());

			Map<Long, Areas> areaMap = new HashMap<>();
			areasList.forEach(areas -> {
				areaMap.put(areas.getId(), areas);
			});
			List<Areas> subList = areasList.stream().filter(areas -> !areas.getParentId().equals(0L))
					.collect(Collectors.toList());
			subList.forEach(areas -> {
				generateTreeNode(areas, resourceTreeVOList, areaMap);
			});
			return resourceTreeVOList;
		}
		// The cached dormitory tree has its own key, separate from the full area tree.
		String[] cacheAry = CacheConstant.AREA_BUILDING_TREE_CACHE.split(":");
		return CacheUtil.get(CacheConstant.AREA_ALL_CACHE, cacheAry[0] + ":", cacheAry[1], () -> {

			// AREA_LEVEL_BUILDING is passed to the mapper together with the tenant to pick which
			// dormitory areas load.
			List<Areas> areasList = baseMapper.queryDormAreasListByTenantId(currentUser.getTenantId(),
					AreaConstant.AREA_LEVEL_BUILDING);
			List<ResourceTreeVO> resourceTreeVOList = areasList.stream().filter(areas -> areas.getParentId().equals(0L))
					.map(areas -> {
						ResourceTreeVO treeNode = new ResourceTreeVO();
						treeNode.setParentId(areas.getParentId());
						treeNode.setId(areas.getId());
						treeNode.setKey(areas.getId());
						treeNode.setValue(areas.getId());
						treeNode.setLevel(areas.getAreaLevel());
						treeNode.setTitle(areas.getAreaName());
						return treeNode;
					}).collect(Collectors.toList());

			Map<Long, Areas> areaMap = new HashMap<>();
			areasList.forEach(areas -> {
				areaMap.put(areas.getId(), areas);
			});
			List<Areas> subList = areasList.stream().filter(areas -> !areas.getParentId().equals(0L))
					.collect(Collectors.toList());
			subList.forEach(areas -> {
				generateTreeNode(areas, resourceTreeVOList, areaMap);
			});

			return resourceTreeVOList;
		});
	}

	/**
	 * Attaches one row to the tree, placing its missing ancestors first. Example: roots [A], and
	 * later rows in the order C (parent B) then B (parent A). C's parent is not in the tree, so B
	 * is placed under A and C is tried again, ending under B. When B's own turn comes, it is found
	 * among A's children and skipped. A row whose parent is absent from both the tree and areasMap
	 * is dropped.
	 */
	private void generateTreeNode(Areas areas, List<ResourceTreeVO> resourceTreeVOList, Map<Long, Areas> areasMap) {
		// A row that names itself as parent is ignored, since otherwise the recursion below would
		// never end.
		if (areas == null || areas.getId().equals(areas.getParentId())) {
			return;
		}
		// The parent is searched for across the whole tree, not only among the roots.
		TreeNode parentNode = (TreeNode) getNodeById(areas.getParentId(), resourceTreeVOList);
		if (parentNode != null) {
			List<Long> childIds = parentNode.getChildren().stream().map(child -> {
				return child.getId();
			}).collect(Collectors.toList());
			// The row may already be here, placed earlier as someone's ancestor, and this check
			// keeps it from being added twice.
			if (childIds.contains(areas.getId())) {
				return;
			}
			ResourceTreeVO treeNode = new ResourceTreeVO();
			treeNode.setParentId(areas.getParentId());
			treeNode.setId(areas.getId());
			treeNode.setKey(areas.getId());
			treeNode.setValue(areas.getId());
			treeNode.setLevel(areas.getAreaLevel());
			treeNode.setTitle(areas.getAreaName());
			parentNode.getChildren().add(treeNode);
		} else {
			if (areasMap.get(areas.getParentId()) != null) {
				// The parent is placed first, and the tree is then searched again, because placing
				// the parent can fail when its own chain does not reach a root.
				generateTreeNode(areasMap.get(areas.getParentId()), resourceTreeVOList, areasMap);
				// 处理完父节点之后再次深入遍历自身节点
				INode parentExist = getNodeById(areas.getParentId(), resourceTreeVOList);
				if (parentExist != null) {
					// This call now finds the parent in the tree and takes the attach branch.
					generateTreeNode(areas, resourceTreeVOList, areasMap);
				}
			}
		}
	}

	@Override
	public List<Areas> getAllList() {
		String[] cacheAry = CacheConstant.AREA_LIST_CACHE.split(":");
		// Every area is loaded in ascending sort order and cached under its own key. The wrapper
		// adds no tenant condition.
		return CacheUtil.get(CacheConstant.AREA_ALL_CACHE, cacheAry[0] + ":", cacheAry[1],
				() -> list(Wrappers.<Areas>lambdaQuery().orderByAsc(Areas::getSort)));
	}

	/**
	 * Returns the chain from the top ancestor down to areaId. Example: 30 has parent 20, 20 has
	 * parent 10, and 10 has parent 0, which gives [10, 20, 30]. The list is empty for a null, 0 or
	 * -1 id, for a null or empty list, or when the id is not in the list.
	 */
	@Override
	public List<Areas> getAreasParents(Long areaId, List<Areas> areaAllList) {
		LinkedList<Areas> parents = new LinkedList<>();
		if (areaId == null || areaId.compareTo(0L) == 0 || areaId.compareTo(-1L) == 0 || areaAllList == null
				|| areaAllList.size() == 0) {
			return parents;
		}
		for (int i = 0; i < areaAllList.size(); ++i) {
			Areas areas = areaAllList.get(i);
			if (areaId.compareTo(areas.getId()) == 0) {
				// addFirst is used here and in getParents, so each ancestor that is found goes in
				// front and the list ends up ordered root first.
				parents.addFirst(areas);
				getParents(parents, areas.getParentId(), areaAllList);
				break;
			}
		}
		return parents;
	}

	/**
	 * Joins the names of the chain from getAreasParents with commas, for example "North,East,B1".
	 * It returns an empty string when there is no chain.
	 */
	@Override
	public String getAreasName(Long areaId, List<Areas> areaAllList) {
		List<Areas> areasList = getAreasParents(areaId, areaAllList);
		String areaName = "";
		for (Areas areas : areasList) {
			areaName += (areas.getAreaName() + ",");
		}
		if (areaName.length() > 0) {
			// This removes the trailing comma from the last item; the guard avoids a substring on
			// an empty string.
			areaName = areaName.substring(0, areaName.length() - 1);
		}
		return areaName;
	}

	/**
	 * Returns the node itself followed by all its descendants in depth-first pre-order. Each one
	 * is a new Areas holding only id, parentId and the title as its name. areaId must be present
	 * in areaTree, since the lookup result is used without a null check.
	 */
	@Override
	public <T extends TreeNode> List<Areas> getAreasChildrens(Long areaId, List<T> areaTree) {
		LinkedList<Areas> result = new LinkedList<Areas>();
		if (areaId == null || areaTree == null || areaTree.size() == 0) {
			return result;
		}
		INode currentNode = getNodeById(areaId, areaTree);
		TreeNode treeNode = (TreeNode) currentNode;
		Areas areas = new Areas();
		areas.setId(treeNode.getId());
		areas.setParentId(treeNode.getParentId());
		areas.setAreaName(treeNode.getTitle());
		result.addLast(areas);
		if (treeNode.getChildren() != null && treeNode.getChildren().size() > 0) {
			getChildrens(result, treeNode.getChildren());
		}
		return result;
	}

	/**
	 * For the root id, returns the top nodes of areaTree. For any other id, it returns the
	 * children of that node, which must be present in the tree. A leaf child in the second case is
	 * also marked with LEVEL_AREA and counts as expandable when it has floors. Top-level nodes are
	 * not checked for floors.
	 */
	@Override
	public List<AreasAppVO> getNextLevelAreas(Long parentId, List<? extends TreeNode> areaTree) {
		List<AreasAppVO> result = new ArrayList<>();
		if (parentId.equals(TreeConstant.LEVEL_ROOT)) {
			areaTree.forEach(area -> {
				AreasAppVO areasAppVO = new AreasAppVO();
				areasAppVO.setId(area.getId());
				areasAppVO.setName(area.getTitle());
				areasAppVO.setParentId(area.getParentId());
				areasAppVO.setHasChildren(area.getChildren().size() > 0 ? Boolean.TRUE : Boolean.FALSE);
				result.add(areasAppVO);
			});
		} else {
			INode parentNode = getNodeById(parentId, areaTree);
			if (parentNode.getChildren().size() > 0) {
				parentNode.getChildren().forEach(iNode -> {
					TreeNode area = (TreeNode) iNode;
					AreasAppVO areasAppVO = new AreasAppVO();
					areasAppVO.setId(area.getId());
					areasAppVO.setName(area.getTitle());
					areasAppVO.setHasChildren(area.getChildren().size() > 0 ? Boolean.TRUE : Boolean.FALSE);
					if (!areasAppVO.isHasChildren()) {
						areasAppVO.setLevel(TreeConstant.LEVEL_AREA.toString());
						// One count query runs for each leaf child. A child with no sub-areas but
						// at least one floor still shows as expandable.
						long count = floorsService
								.count(Wrappers.<Floors>lambdaQuery().eq(Floors::getAreaId, area.getId()));
						if (count > 0) {
							areasAppVO.setHasChildren(Boolean.TRUE);
						}
					}
					areasAppVO.setParentId(area.getParentId());
					result.add(areasAppVO);
				});
			}
		}
		return result;
	}

	/**
	 * Walks up by parent id, putting each ancestor in front. It stops at a null, 0 or -1 parent,
	 * or at an id missing from the list.
	 */
	private void getParents(LinkedList<Areas> parents, Long parentId, List<Areas> areaAllList) {
		if (parentId == null || parentId.compareTo(0L) == 0 || parentId.compareTo(-1L) == 0) {
			return;
		}
		for (int i = 0; i < areaAllList.size(); ++i) {
			Areas areas = areaAllList.get(i);
			if (areas.getId().compareTo(parentId) == 0) {
				parents.addFirst(areas);
				getParents(parents, areas.getParentId(), areaAllList);
				break;
			}
		}
	}

	/**
	 * Adds each child and then its subtree before the next sibling, giving pre-order. This matches
	 * the order that getAreasChildrens documents.
	 */
	private void getChildrens(LinkedList<Areas> result, List<? extends INode> children) {
		if (children == null || children.size() == 0) {
			return;
		}
		children.forEach(iNode -> {
			TreeNode treeNode = (TreeNode) iNode;
			Areas areas = new Areas();
			areas.setId(treeNode.getId());
			areas.setParentId(treeNode.getParentId());
			areas.setAreaName(treeNode.getTitle());
			result.addLast(areas);
			getChildrens(result, treeNode.getChildren());
		});
	}

	/**
	 * Depth-first search by id that returns null when no node matches. The subtrees are searched
	 * only when the id is not among the ids of the current level. So an id at this level is found
	 * by the loop alone, and an id deeper down is searched child by child until one subtree
	 * returns a node.
	 */
	@Override
	public <T extends TreeNode> INode getNodeById(Long areaId, List<T> areaTree) {
		INode result = null;
		List<Long> areaIdList = areaTree.stream().map(node -> {
			return node.getId();
		}).collect(Collectors.toList());
		for (TreeNode treeNode : areaTree) {
			// compareTo compares by value, so an equal id in a different Long instance still
			// matches.
			if (areaId.compareTo(treeNode.getId()) == 0) {
				result = treeNode;
				break;
			}
			if (!areaIdList.contains(areaId)) {
				if (treeNode.getChildren() != null && treeNode.getChildren().size() > 0) {
					List<TreeNode> children = treeNode.getChildren().stream().map(child -> {
						return (TreeNode) child;
					}).collect(Collectors.toList());
					INode temp = getNodeById(areaId, children);
					if (temp != null) {
						result = temp;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Imports area template rows inside one transaction. The name maps are keyed by colon-joined
	 * paths like "North:East:B1:U1:3F:301" and hold id strings. The id maps hold the reverse.
	 * These maps are updated in place and are not undone if the transaction rolls back. Areas are
	 * saved row by row so that children can use their ids at once. Floors and rooms are saved in
	 * batches at the end.
	 */
	@Transactional
	@Override
	public boolean importExcel(BladeUser currentUser, List<AreaTemplate> areaTemplateList,
			Map<String, Object> redisKeyMap) {
		Map<String, Object> campusDbNameMap = (Map<String, Object>) redisKeyMap.get(AreaConstant.CAMPUS_DB_NAME_MAP);
		Map<String, Object> campusDbIdMap = (Map<String, Object>) redisKeyMap.get(AreaConstant.CAMPUS_DB_ID_MAP);

		Map<String, Object> gardenDbNameMap = (Map<String, Object>) redisKeyMap.get(AreaConstant.GARDEN_DB_NAME_MAP);
		Map<String, Object> gardenDbIdMap = (Map<String, Object>) redisKeyMap.get(AreaConstant.GARDEN_DB_ID_MAP);

		Map<String, Object> buildingDbNameMap = (Map<String, Object>) redisKeyMap.get(AreaConstant.BUILDING_DB_NAME_MAP);
		Map<String, Object> buildingDbIdMap = (Map<String, Object>) redisKeyMap.get(AreaConstant.BUILDING_DB_ID_MAP);

		Map<String, Object> unitDbNameMap = (Map<String, Object>) redisKeyMap.get(AreaConstant.UNIT_DB_NAME_MAP);
		Map<String, Object> unitDbIdMap = (Map<String, Object>) redisKeyMap.get(AreaConstant.UNIT_DB_ID_MAP);

		Map<String, Object> floorsDbNameMap = (Map<String, Object>) redisKeyMap.get(AreaConstant.FLOORS_DB_NAME_MAP);
		Map<String, Object> floorsDbIdMap = (Map<String, Object>) redisKeyMap.get(AreaConstant.FLOORS_DB_ID_MAP);

		Map<String, Object> roomsDbNameMap = (Map<String, Object>) redisKeyMap.get(AreaConstant.ROOMS_DB_NAME_MAP);
		Map<String, Object> roomsDbIdMap = (Map<String, Object>) redisKeyMap.get(AreaConstant.ROOMS_DB_ID_MAP);
		// This translates the template's building-type text into the value stored on the building
		// area.
		Map<String, String> buildingTypeMap = (Map<String, String>) redisKeyMap.get("buildingTypeMap");
		// These sort counters start at the tenant's current maximum and go up by one for each new
		// record. Example: a maximum of 40 gives new areas the sorts 41, 42 and so on, in file
		// order.
		int areaMaxSort = baseMapper.selectMaxSort(currentUser.getTenantId());
		int floorMaxSort = floorsService.selectMaxSort(currentUser.getTenantId());
		int roomMaxSort = roomsService.selectMaxSort(currentUser.getTenantId());
		List<Floors> needSaveFloorsList = new ArrayList<Floors>();
		List<RoomsDTO> needSaveRoomsDTOList = new ArrayList<RoomsDTO>();
		List<Rooms> needSaveRoomsList = new ArrayList<Rooms>();
		for (AreaTemplate areaTemplate : areaTemplateList) {

			// A campus key is the bare name. After the save, the generated id goes into both maps,
			// so later rows in the file reuse it.
			if (StringUtils.isNotBlank(areaTemplate.getCampusName())
					&& !campusDbNameMap.containsKey(areaTemplate.getCampusName())) {
				Areas areas = new Areas();
				areas.setAreaName(areaTemplate.getCampusName());
				areas.setParentId(TreeConstant.LEVEL_ROOT);
				areas.setTenantId(currentUser.getTenantId());
				areas.setCreateUser(currentUser.getUserId());
				areas.setCreateTime(DateUtil.now());
				areas.setAreaLevel(AreaConstant.AREA_LEVEL_CAMPUS);
				areaMaxSort++;
				areas.setSort(areaMaxSort);
				save(areas);
				campusDbNameMap.put(areas.getAreaName(), areas.getId().toString());
				campusDbIdMap.put(areas.getId().toString(), areas.getAreaName());
			}

			String gardenName = "";
			Long gardenParentId = 0L;
			// A garden key is prefixed with its campus when there is one, for example
			// "North:East". Its parent id comes from the campus map, which already holds the
			// campus by this point.
			if (StringUtils.isNotBlank(areaTemplate.getCampusName())) {
				gardenName = areaTemplate.getCampusName() + ":" + areaTemplate.getGardenName();
				gardenParentId = Long.valueOf(campusDbNameMap.get(areaTemplate.getCampusName()).toString());
			} else {
				gardenName = areaTemplate.getGardenName();
				gardenParentId = TreeConstant.LEVEL_ROOT;
			}

			if (StringUtils.isNotBlank(areaTemplate.getGardenName())
					&& !gardenDbNameMap.containsKey(gardenName)) {
				Areas areas = new Areas();
				areas.setAreaName(areaTemplate.getGardenName());
				areas.setParentId(gardenParentId);
				areas.setTenantId(currentUser.getTenantId());
				areas.setCreateUser(currentUser.getUserId());
				areas.setAreaLevel(AreaConstant.AREA_LEVEL_GARDEN);
				areas.setCreateTime(DateUtil.now());
				areaMaxSort++;
				areas.setSort(areaMaxSort);
				save(areas);
				gardenDbNameMap.put(gardenName, areas.getId().toString());
				gardenDbIdMap.put(areas.getId().toString(), gardenName);
			}

			String buildingName = "";
			Long buildingParentId = 0L;
			// A building's parent is its garden, or its campus when there is no garden, or the
			// root when there is neither. Its key follows the same chain, for example
			// "North:East:B1".
			if (StringUtils.isNotBlank(areaTemplate.getGardenName())) {
				buildingName = gardenName + ":" + areaTemplate.getBuildingName();
				buildingParentId = Long.valueOf(gardenDbNameMap.get(gardenName).toString());
			} else if (StringUtils.isBlank(areaTemplate.getGardenName())
					&& StringUtils.isNotBlank(areaTemplate.getCampusName())) {
				buildingName = areaTemplate.getCampusName() + ":" + areaTemplate.getBuildingName();
				buildingParentId = Long.valueOf(campusDbNameMap.get(areaTemplate.getCampusName()).toString());
			} else {
				buildingName = areaTemplate.getBuildingName();
				buildingParentId = TreeConstant.LEVEL_ROOT;
			}
			if (StringUtils.isNotBlank(areaTemplate.getBuildingName())
					&& !buildingDbNameMap.containsKey(buildingName)) {
				Areas areas = new Areas();
				areas.setAreaName(areaTemplate.getBuildingName());
				areas.setParentId(buildingParentId);
				areas.setTenantId(currentUser.getTenantId());
				areas.setCreateUser(currentUser.getUserId());
				if(StrUtil.isNotBlank(areaTemplate.getBuildingType())) {
					areas.setBuildingType(buildingTypeMap.get(areaTemplate.getBuildingType()));
				}
				// The area level is set only when the building type resolves to a value, and the
				// dormitory type gets the dormitory building level. A building with an unknown or
				// blank type is saved with no level.
				if(StrUtil.isNotBlank(areas.getBuildingType())) {
					if(AreaConstant.BUILDING_TYPE_DORM.equals(areas.getBuildingType())) {
						areas.setAreaLevel(AreaConstant.AREA_LEVEL_BUILDING_DORM);
					}else {
						areas.setAreaLevel(AreaConstant.AREA_LEVEL_BUILDING);
					}
				}
				areas.setCreateTime(DateUtil.now());
				areaMaxSort++;
				areas.setSort(areaMaxSort);
				save(areas);
				buildingDbNameMap.put(buildingName, areas.getId().toString());
				buildingDbIdMap.put(areas.getId().toString(), buildingName);
			}

			String unitName = "";
			Long unitParentId = 0L;
			// A unit hangs under the building key built above, for example "North:East:B1:U1".
			if (StringUtils.isNotBlank(areaTemplate.getUnitName())) {
				unitName = buildingName + ":" + areaTemplate.getUnitName();
				unitParentId = Long.valueOf(buildingDbNameMap.get(buildingName).toString());
			}
			if (StringUtils.isNotBlank(areaTemplate.getUnitName()) && !unitDbNameMap.containsKey(unitName)) {
				Areas areas = new Areas();
				areas.setAreaName(areaTemplate.getUnitName());
				areas.setParentId(unitParentId);
				areas.setTenantId(currentUser.getTenantId());
				areas.setCreateUser(currentUser.getUserId());
				areas.setAreaLevel(AreaConstant.AREA_LEVEL_UNIT);
				areas.setCreateTime(DateUtil.now());
				areaMaxSort++;
				areas.setSort(areaMaxSort);
				save(areas);
				unitDbNameMap.put(unitName, areas.getId().toString());
				unitDbIdMap.put(areas.getId().toString(), unitName);
			}

			String floorName = "";
			Long floorParentId = 0L;
			// A floor belongs to the unit when one is named, and otherwise to the building. With
			// neither, the floor name stays an empty prefix and the parent id stays 0.
			if (StringUtils.isNotBlank(areaTemplate.getUnitName())) {
				floorName = unitName + ":" + areaTemplate.getFloorName();
				floorParentId = Long.valueOf(unitDbNameMap.get(unitName).toString());
			} else if (StringUtils.isNotBlank(areaTemplate.getBuildingName())) {
				floorName = buildingName + ":" + areaTemplate.getFloorName();
				floorParentId = Long.valueOf(buildingDbNameMap.get(buildingName).toString());
			}

			// A new floor is only queued here. The "nothing" placeholder marks the key as pending,
			// which stops later rows from queuing the same floor again and tells room handling
			// that the floor has no id yet.
			if (StringUtils.isNotBlank(areaTemplate.getFloorName()) && !floorsDbNameMap.containsKey(floorName)) {
				Floors floors = new Floors();
				floors.setFloorName(areaTemplate.getFloorName());
				floors.setAreaId(floorParentId);
				floors.setTenantId(currentUser.getTenantId());
				floors.setCreateUser(currentUser.getUserId());
				floors.setCreateTime(DateUtil.now());
				floorMaxSort++;
				floors.setSort(floorMaxSort);
				needSaveFloorsList.add(floors);
				floorsDbNameMap.put(floorName, "nothing");
			}

			String roomName = "";
			Long roomParentId = null;
			if (StringUtils.isNotBlank(areaTemplate.getRoomName())) {
				roomName = floorName + ":" + areaTemplate.getRoomName();
				Object redisFloorId = floorsDbNameMap.get(floorName);
				// A real floor id is taken only for floors that already exist. For a pending
				// floor, the id stays null until after the batch save.
				if (redisFloorId != null && !"nothing".equals(redisFloorId)) {
					roomParentId = Long.valueOf(redisFloorId.toString());
				}
			}

			if (StringUtils.isNotBlank(areaTemplate.getRoomName()) && !roomsDbNameMap.containsKey(roomName)) {
				RoomsDTO roomsDTO = new RoomsDTO();
				roomsDTO.setRoomName(areaTemplate.getRoomName());
				roomsDTO.setFloorName(floorName);
				// A room records the floor's parent area, meaning the unit or the building, as its
				// area id.
				roomsDTO.setAreaId(floorParentId);
				roomsDTO.setFloorId(roomParentId);
				roomsDTO.setTenantId(currentUser.getTenantId());
				roomsDTO.setCreateUser(currentUser.getUserId());
				roomsDTO.setCreateTime(DateUtil.now());
				roomMaxSort++;
				roomsDTO.setSort(roomMaxSort);
				needSaveRoomsDTOList.add(roomsDTO);
				// This placeholder also stops a repeated room path in the same file from being
				// queued twice.
				roomsDbNameMap.put(roomName, "nothing");
			}

		}
		// The loop below reads each saved floor's id, so it relies on the batch save having set
		// the generated ids on these entities.
		floorsService.saveBatch(needSaveFloorsList);
		// The path key of each new floor is rebuilt from its parent's path in the unit or building
		// id map, and the "nothing" placeholder is replaced by the real id. Example: unit id "12"
		// maps to "N:E:B1:U1", so floor "3F" becomes "N:E:B1:U1:3F".
		needSaveFloorsList.forEach(savedFloors -> {
			String savedFloorName = "";
			if (unitDbIdMap.containsKey(savedFloors.getAreaId().toString())) {
				savedFloorName = unitDbIdMap.get(savedFloors.getAreaId().toString()) + ":"
						+ savedFloors.getFloorName();
			} else if (buildingDbIdMap.containsKey(savedFloors.getAreaId().toString())) {
				savedFloorName = buildingDbIdMap.get(savedFloors.getAreaId().toString()) + ":"
						+ savedFloors.getFloorName();
			}
			floorsDbNameMap.put(savedFloorName, savedFloors.getId().toString());
			floorsDbIdMap.put(savedFloors.getId().toString(), savedFloorName);
		});
		// Each room's floor id is set from the now-complete floor map. This overrides the value
		// copied from the DTO, which was null for floors created in this import.
		needSaveRoomsList = needSaveRoomsDTOList.stream().map(roomsDTO -> {
			Rooms rooms = BeanUtil.copyProperties(roomsDTO, Rooms.class);
			rooms.setFloorId(Long.valueOf(floorsDbNameMap.get(roomsDTO.getFloorName()).toString()));
			return rooms;
		}).collect(Collectors.toList());
		roomsService.saveBatch(needSaveRoomsList);
		// The index i pairs each DTO with the Rooms entity built from it, because the stream keeps
		// order. The room maps then get the real ids.
		for (int i = 0; i < needSaveRoomsList.size(); i++) {
			RoomsDTO savedRoomsDTO = needSaveRoomsDTOList.get(i);
			String savedRoomName = savedRoomsDTO.getFloorName() + ":" + savedRoomsDTO.getRoomName();
			String savedRoomId = needSaveRoomsList.get(i).getId().toString();
			roomsDbNameMap.put(savedRoomName, savedRoomId);
			roomsDbIdMap.put(savedRoomId, savedRoomName);
		}

		return Boolean.TRUE;
	}

	@Override
	public boolean importBuildingExcel(List<AreaBuildingTemplate> areaBuildingTemplate, BladeUser user) {

		// Each row inserts a building under a root garden (parent id 0, the gardens the listener
		// checks) found by name and garden level. A new garden is created at the root when none
		// exists. This method has no @Transactional, so rows already inserted stay if a later row
		// fails.
		for (AreaBuildingTemplate buildingTemplate : areaBuildingTemplate) {
			// This variable ends up holding the garden, either new or existing, so that the
			// building below can take its id as parent.
			Areas areas = new Areas();
			String gardenName = buildingTemplate.getGardenName();
			// 判断园区是否已经存在

			Areas existingGarden = baseMapper.selectOne(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaName, gardenName)
					.eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_GARDEN).eq(Areas::getParentId, 0L));
			// A garden is looked up by name, the garden level and a root parent. A new garden is
			// inserted at once so that its id is available for the building.
			if (existingGarden == null) {
				areas.setAreaName(gardenName);
				areas.setParentId(0L);
				areas.setAreaLevel(AreaConstant.AREA_LEVEL_GARDEN);
				areas.setCreateUser(user.getUserId());
				areas.setCreateTime(DateUtil.now());
				baseMapper.insert(areas);
			} else {
				areas = existingGarden;
			}

			Areas building = new Areas();
			building.setParentId(areas.getId());
			String buildingName = buildingTemplate.getBuildingName();
			building.setAreaName(buildingName);
			// The template's building type is compared directly with the dormitory constant, with
			// no dictionary mapping, to choose between the dormitory level and the plain building
			// level.
			if(AreaConstant.BUILDING_TYPE_DORM.equals(buildingTemplate.getBuildingType())) {
				building.setAreaLevel(AreaConstant.AREA_LEVEL_BUILDING_DORM);
			}else {
				building.setAreaLevel(AreaConstant.AREA_LEVEL_BUILDING);
			}

			building.setBuildingType(buildingTemplate.getBuildingType());
			building.setAreaAcreage(buildingTemplate.getAreaAcreage());
			building.setAreaUseAcreage(buildingTemplate.getAreaUseAcreage());
			building.setCreateUser(user.getUserId());
			building.setCreateTime(DateUtil.now());

			// The column is optional, so a blank time stays empty. Any other date the listener
			// accepts is first turned into yyyy/MM/dd, the format shown in the building import help
			// sheet.
			building.setBuildingTime(StrUtil.isBlank(buildingTemplate.getBuildingTime()) ? null
					: cn.hutool.core.date.DateUtil.parse(ValidAndConvertUtils.convertOneDate(buildingTemplate.getBuildingTime()), "yyyy/MM/dd"));
			baseMapper.insert(building);
		}

		return Boolean.TRUE;
	}

	@Override
	public List<AreasVO> getAllDormBuilding(String buildingId) {
		return baseMapper.getAllDormBuilding(buildingId);
	}

	@Override
	public List<AreasVO> getAllBuilding(String buildingId) {
		return baseMapper.getAllBuilding(buildingId);
	}

	/**
	 * Returns campus names in sort order, and an empty list when the tenant has no campuses.
	 */
	@Override
	public List<String> getCampusStringList(BladeUser user) {
		List<String> campusList = new ArrayList<String>();
		List<Areas> list = getCampusList(user);
		if (list != null && list.size() > 0) {
			list.forEach(c -> campusList.add(c.getAreaName()));
		}
		return campusList;
	}

	@Override
	public List<Areas> getCampusList(BladeUser user) {
			// Returns campus-level areas of the user's tenant, in ascending sort order.
			List<Areas> list = list(Wrappers.<Areas>lambdaQuery().eq(Areas::getAreaLevel, AreaConstant.AREA_LEVEL_CAMPUS)
					.eq(Areas::getTenantId, user.getTenantId()).orderByAsc(Areas::getSort));

			return list;
	}

	@Override
	public Map<String, Long> getCampusMap(BladeUser user) {
		Map<String, Long> map = new HashMap<String, Long>();
		List<Areas> list = getCampusList(user);
		// When two campuses share a name, the later one in sort order overwrites the earlier one,
		// so only the latest id is kept.
		list.forEach(a -> map.put(a.getAreaName(), a.getId()));
		return map;
	}

	@Override
	public List<AreasVO> getAreasParent(String areasIds) {
		// The ids are split on commas with no trimming, so "1,2" is passed as ["1", "2"].
		String[] ids = areasIds.split(",");
		return baseMapper.getAreasParent(ids);
	}

	@Override
	public List<AreasVO> getAreasByParentId(String areasIds, String parentId) {
		// The ids are split the same way as in getAreasParent and passed along with the parent id.
		String[] ids = areasIds.split(",");
		return baseMapper.getAreasByParentId(ids, parentId);
	}

	@Override
	public List<AreasVO> getBuildingByAreaId(Long areaId) {

		return baseMapper.getBuildingByAreaId(areaId);
	}

	@Override
	public List<AreasVO> getGardenByAreaId(Long areaId) {

		return baseMapper.getGardenByAreaId(areaId);
	}

	@Override
	public List<AreaTemplate> getExcelImportHelp() {
		// One help row is made for each value in the building_type dictionary, holding only that
		// type. An empty dictionary gives an empty list.
		List<String> buildingTypeList = DictCache.getValueList("building_type");
		int max = buildingTypeList.size();
		List<AreaTemplate> areaTemplates = new ArrayList<AreaTemplate>();
		for (int i = 0; i < max; i++) {
			AreaTemplate template = new AreaTemplate();
			if (i < buildingTypeList.size()) {
				template.setBuildingType(buildingTypeList.get(i));
			}

			areaTemplates.add(template);
		}

		return areaTemplates;
	}

	@Override
	public List<AreaBuildingTemplate> getBuildingExcelImportHelp() {
		// This builds one row for each building type value. Only the first row also carries the
		// hints for the time and acreage columns, so an empty dictionary gives no hints.
		List<String> buildingType = DictCache.getValueList("building_type");
		List<AreaBuildingTemplate> areaBuildingTemplates = new ArrayList<>();

		for (int i = 0; i < buildingType.size(); i++) {
			AreaBuildingTemplate areaBuildingTemplate = new AreaBuildingTemplate();
			if (i < 1) {
				areaBuildingTemplate.setBuildingTime("时间格式为[yyyy/MM/dd]");
				areaBuildingTemplate.setAreaAcreage("建筑面积最大为[99999999.99]");
				areaBuildingTemplate.setAreaUseAcreage("使用面积最大为[99999999.99]");
			}
			areaBuildingTemplate.setBuildingType(buildingType.get(i));
			areaBuildingTemplates.add(areaBuildingTemplate);
		}
		return areaBuildingTemplates;
	}

	/**
	 * 按宿舍区划分区域树
	 */
	@Override
	public List<ResourceTreeVO> queryAreasTree(String sex, String type) {
		// The building scope comes from the caller's roles and is passed to the mapper along with
		// sex.
		List<Long> buildings = this.getRoleBuildings();
		List<AreasVO> areasList = baseMapper.queryAreasTreeList(sex, buildings);
		// Roots are the rows with parent 0. Each root is filled to three more levels by the append
		// helpers, and rows nested deeper are not shown.
		List<AreasVO> campusList = areasList.stream().filter(areas -> areas.getParentId().equals(0L))
				.collect(Collectors.toList());
		List<ResourceTreeVO> result = new ArrayList<>();
		campusList.forEach(areas -> {
			ResourceTreeVO treeNode = new ResourceTreeVO();
			treeNode.setParentId(areas.getParentId());
			treeNode.setId(areas.getId());
			treeNode.setKey(areas.getId());
			treeNode.setValue(areas.getId());
			treeNode.setLevel(areas.getAreaLevel());
			String areaName = areas.getAreaName();
			// When type is "1", the free bed count is added in full-width parentheses, for example
			// "North（12）". A null type throws here.
			if (type.equals("1")) {
				areaName = areaName + "（" + areas.getFreeBeds() + "）";
			}
			treeNode.setTitle(areaName);
			appendParkToCampusTree(areasList, treeNode, type, sex);
			result.add(treeNode);
		});
		return result;
	}

	/**
	 * 按宿舍区划分区域树
	 */
	@Override
	public List<ResourceTreeVO> getAreasTree(String sex, String bedState, String type) {

		List<Long> buildings = new ArrayList<>();
		// A bedState of "1" scopes buildings by department bed assignment. Any other value,
		// including null, uses the role-based scope.
		if (StringUtil.isNotBlank(bedState) && "1".equals(bedState)) {
			buildings = this.getAreaByDeptSql();
		} else {
			buildings = this.getRoleBuildings();
		}
		List<AreasVO> areasList = baseMapper.getAreasTreeList(sex, bedState, buildings);
		List<AreasVO> campusList = areasList.stream().filter(areas -> areas.getParentId().equals(0L))
				.collect(Collectors.toList());
		List<ResourceTreeVO> result = new ArrayList<>();
		campusList.forEach(areas -> {
			ResourceTreeVO treeNode = new ResourceTreeVO();
			treeNode.setParentId(areas.getParentId());
			treeNode.setId(areas.getId());
			treeNode.setKey(areas.getId());
			treeNode.setValue(areas.getId());
			treeNode.setLevel(areas.getAreaLevel());
			String areaName = areas.getAreaName();
			if (type.equals("1")) {
				areaName = areaName + "（" + areas.getFreeBeds() + "）";
			}
			treeNode.setTitle(areaName);
			appendParkToCampusTree(areasList, treeNode, type, sex);
			result.add(treeNode);
		});
		return result;
	}

	/**
	 * Works out the building ids that limit what the caller sees. When department resource
	 * management is on ("1") and the role name contains dept_manager or tutor, it uses the
	 * department-based SQL. Otherwise it uses the buildings linked to the user's roles when both
	 * resource checks pass, and an empty list in every other case.
	 */
	private List<Long> getRoleBuildings() {
		List<Long> buildings = new ArrayList<>();

		/**
		 * 添加参数判断是否启用院系资源管理
		 */
		String isDeptResOpen = SysCache.getParamByKey("IS_DEPT_RES_MANAGER_OPEN");
		if ("1".equals(isDeptResOpen)
				&& (SecureUtil.getUser().getRoleName().contains("dept_manager") || SecureUtil.getUser().getRoleName().contains("tutor"))) {
			return getDeptResSql();
		}

		Integer resRoleCount = checkResourcesRole();
		Integer resCount = checkResources();
		if (resRoleCount > 0 && resCount > 0) {
			// Each row is a map with a BUILDING_ID string. Blank values are skipped, and each
			// remaining value is parsed as a Long.
			List<Map<String, String>> list = baseMapper.getRoleBuildings(SecureUtil.getUserId());
			if (list.size() > 0) {
				for (Map<String, String> m : list) {
					if (StringUtil.isNotBlank(m.get("BUILDING_ID"))) {
						buildings.add(Long.valueOf(m.get("BUILDING_ID")));
					}
				}
			}
		}
		return buildings;
	}


	/**
	 * 根据教师ID添加院系管理员查询名下管理的院系
	 */
	@Override
	public List<Long> queryDeptManagerList(Long userId) {
		return baseMapper.queryDeptManagerList(userId);
	}

	/**
	 * 根据教师ID添加导师查询名下管理的院系
	 */
	@Override
	public List<Long> queryTutorDeptList(Long userId) {
		return baseMapper.queryTutorDeptList(userId);
	}

	/**
	 * 根据教师ID及其角色权限判断有启用院系资源维护
	 */
	private List<Long> getDeptResSql() {
		List<Long> buildings = new ArrayList<>();

		List<Long> list = new ArrayList<>();
		// A role name containing dept_manager takes precedence over tutor when both appear.
		if (SecureUtil.getUser().getRoleName().contains("dept_manager")) {
			list = this.queryDeptManagerList(SecureUtil.getUserId());
		} else {
			if (SecureUtil.getUser().getRoleName().contains("tutor")) {
				list = this.queryTutorDeptList(SecureUtil.getUserId());
			}
		}

		StringBuffer roomSql = new StringBuffer();
		/**
		 * 查询名下院系ID
		 */
		if (list != null && list.size() > 0) {
			String dept = "";
			for (Long deptId : list) {
				// The ids become a quoted list, for example [5, 7] gives "'5','7',", and the
				// trailing comma is then cut off.
				dept += "'" + String.valueOf(deptId) + "'" + ",";
			}
			if (StringUtil.isNotBlank(dept)) {
				dept = dept.substring(0, dept.length() - 1);
				roomSql.append(" SELECT to_char(BUILDING_ID) BUILDING_ID FROM V_BASE_ROOMS b ");
				roomSql.append(" WHERE b.building_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id in (")
						.append(dept).append(") and res_type = 'building')");
				roomSql.append(" or b.unit_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id in (")
						.append(dept).append(") and res_type = 'unit')");
				roomSql.append(" or b.floor_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id in (")
						.append(dept).append(") and res_type = 'floor')");
				roomSql.append(" or b.room_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id in (")
						.append(dept).append(") and res_type = 'room')");
			}
		} else {
			// With no departments found, the teacher's own department is used, and this form
			// matches building, unit and floor assignments only.
			roomSql.append(" SELECT to_char(BUILDING_ID) BUILDING_ID FROM V_BASE_ROOMS b ");
			roomSql.append(" WHERE b.building_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id = (SELECT DEPT_ID FROM BASE_TEACHER WHERE ID = '")
					.append(SecureUtil.getUserId()).append("') and res_type = 'building')");
			roomSql.append(" or b.unit_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id = (SELECT DEPT_ID FROM BASE_TEACHER WHERE ID ='")
					.append(SecureUtil.getUserId()).append("') and res_type = 'unit')");
			roomSql.append(" or b.floor_id in (SELECT res_id FROM DORM_DEPT_RES where is_deleted = 0 and dept_id = (SELECT DEPT_ID FROM BASE_TEACHER WHERE ID ='")
					.append(SecureUtil.getUserId()).append("') and res_type = 'floor')");
		}


		List<Map<String, String>> buildList = baseMapper.getRoleSqlBuildings(roomSql.toString());
		if (buildList.size() > 0) {
			for (Map<String, String> m : buildList) {
				if (StringUtil.isNotBlank(m.get("BUILDING_ID"))) {
					buildings.add(Long.valueOf(m.get("BUILDING_ID")));
				}
			}
		}
		return buildings;
	}

	/**
	 * 根据教师ID及其角色权限判断有启用院系资源维护
	 */
	private List<Long> getAreaByDeptSql() {
		List<Long> buildings = new ArrayList<>();

		if (!SecureUtil.getUser().getRoleName().contains("schoolroom_manger")
				&& !SecureUtil.getUser().getRoleName().contains("dept_manager")
				&& !SecureUtil.getUser().getRoleName().contains("tutor")) {
			buildings = this.getRoleBuildings();
		} else {

			List<Long> list = new ArrayList<>();
			// The schoolroom_manger and dept_manager roles both use the department-manager list,
			// and tutor uses the tutor list.
			if (SecureUtil.getUser().getRoleName().contains("schoolroom_manger")
					|| SecureUtil.getUser().getRoleName().contains("dept_manager")) {
				list = this.queryDeptManagerList(SecureUtil.getUserId());
			} else {
				if (SecureUtil.getUser().getRoleName().contains("tutor")) {
					list = this.queryTutorDeptList(SecureUtil.getUserId());
				}
			}

			StringBuffer roomSql = new StringBuffer();
			/**
			 * 查询名下院系ID
			 */
			if (list != null && list.size() > 0) {
				String dept = "";
				for (Long deptId : list) {
					dept += "'" + String.valueOf(deptId) + "'" + ",";
				}
				if (StringUtil.isNotBlank(dept)) {
					dept = dept.substring(0, dept.length() - 1);
					roomSql.append(" select to_char(BUILDING_ID) BUILDING_ID from V_DORM_STUDENTBED ");
					// GROUP BY gives each building id once in the department-list form, while the
					// fallback form below does not group and can repeat ids.
					roomSql.append(" where dept_id in (").append(dept).append(") GROUP BY BUILDING_ID");
				}
			} else {

				roomSql.append(" select to_char(BUILDING_ID) BUILDING_ID from V_DORM_STUDENTBED ");
				roomSql.append(" WHERE dept_id in (SELECT DEPT_ID FROM BASE_TEACHER WHERE ID = '").append(SecureUtil.getUserId()).append("')");
			}

			List<Map<String, String>> buildList = baseMapper.getRoleSqlBuildings(roomSql.toString());
			if (buildList.size() > 0) {
				for (Map<String, String> m : buildList) {
					if (StringUtil.isNotBlank(m.get("BUILDING_ID"))) {
						buildings.add(Long.valueOf(m.get("BUILDING_ID")));
					}
				}
			}

		}


		return buildings;
	}

	/**
	 * 将AreasVO的园区按园区+楼栋+楼层的层次构造树形结构数据
	 *
	 * @param areasList  VO列表
	 * @param parentNode 父园区节点
	 */
	private void appendParkToCampusTree(List<AreasVO> areasList, ResourceTreeVO parentNode, String type, String sex) {
		for (int i = 0; i < areasList.size(); i++) {
			AreasVO areas = areasList.get(i);
			if (areas.getParentId().equals(parentNode.getId())) {
				ResourceTreeVO treeNode = new ResourceTreeVO();
				treeNode.setParentId(areas.getParentId());
				treeNode.setKey(areas.getId());
				treeNode.setId(areas.getId());
				treeNode.setValue(areas.getId());
				String areaName = areas.getAreaName();
				if (type.equals("1")) {
					areaName = areaName + "（" + areas.getFreeBeds() + "）";
				}
				treeNode.setTitle(areaName);
				treeNode.setLevel(areas.getAreaLevel());
				parentNode.getChildren().add(treeNode);
				// Each child found here is filled one level further by the building helper.
				appendBuildingToParkTree(areasList, treeNode, type, sex);
			}
		}
	}

	/**
	 * 将AreasVO的楼栋按园区+楼栋+楼层的层次构造树形结构数据
	 *
	 * @param areasList  VO列表
	 * @param parentNode 父楼栋节点
	 */
	private void appendBuildingToParkTree(List<AreasVO> areasList, ResourceTreeVO parentNode, String type, String sex) {
		for (int i = 0; i < areasList.size(); i++) {
			AreasVO areas = areasList.get(i);
			if (areas.getParentId().equals(parentNode.getId())) {
				ResourceTreeVO treeNode = new ResourceTreeVO();
				treeNode.setParentId(areas.getParentId());
				treeNode.setKey(areas.getId());
				treeNode.setId(areas.getId());
				treeNode.setValue(areas.getId());
				String areaName = areas.getAreaName();
				if (type.equals("1")) {
					areaName = areaName + "（" + areas.getFreeBeds() + "）";
				}
				treeNode.setTitle(areaName);
				treeNode.setLevel(areas.getAreaLevel());
				parentNode.getChildren().add(treeNode);
				// Each child found here is filled one level further by the unit helper.
				appendUnitToBuildingTree(areasList, treeNode, type, sex);
			}
		}
	}

	/**
	 * 将AreasVO的楼层按园区+楼栋+楼层的层次构造树形结构数据
	 *
	 * @param areasList  VO列表
	 * @param parentNode 楼层节点
	 */
	private void appendUnitToBuildingTree(List<AreasVO> areasList, ResourceTreeVO parentNode, String type, String sex) {
		for (int i = 0; i < areasList.size(); i++) {
			AreasVO areas = areasList.get(i);
			if (areas.getParentId().equals(parentNode.getId())) {
				ResourceTreeVO treeNode = new ResourceTreeVO();
				treeNode.setParentId(areas.getParentId());
				treeNode.setKey(areas.getId());
				treeNode.setId(areas.getId());
				treeNode.setValue(areas.getId());
				String areaName = areas.getAreaName();
				if (type.equals("1")) {
					areaName = areaName + "（" + areas.getFreeBeds() + "）";
				}
				treeNode.setTitle(areaName);
				treeNode.setLevel(areas.getAreaLevel());
				// This is the deepest level built. Its nodes get no children, even if deeper rows
				// exist in the list.
				parentNode.getChildren().add(treeNode);
			}
		}
	}

	@Override
	public List<AreasVO> getAreaManagerDept() {
		return baseMapper.getAreaManagerDept();
	}

	/**
	 * Returns the first value the mapper gives, or an empty string when there is none.
	 */
	@Override
	public String getTreeLevelFieldById(Long id) {
		String level = "";
		List<String> levelList = baseMapper.selectTreeLevelFieldById(id);
		if (CollectionUtil.isNotEmpty(levelList)) {
			level = levelList.get(0);
		}
		return level;
	}

	@Override
	public AreasSimpleVO getSimpleVODetail(Long id) {
		Areas detail = getById(id);
		AreasSimpleVO areasSimpleVO = BeanUtil.copy(detail, AreasSimpleVO.class);
		// Parent ids are looked up only when a parent is set and is not the top parent id.
		if (Func.notNull(areasSimpleVO.getParentId()) && !BladeConstant.TOP_PARENT_ID.equals(areasSimpleVO.getParentId())) {
			List<Long> parentIdList = baseMapper.getParentIdList(areasSimpleVO.getParentId());
			if (CollectionUtil.isNotEmpty(parentIdList)) {
				String[] parentIds = new String[parentIdList.size()];
				int k = 0;
				// The mapper's order is reversed into the array, for example [5, 3, 1] becomes
				// ["1", "3", "5"].
				for (int i = parentIdList.size() - 1; i >= 0; i--) {
					parentIds[k] = parentIdList.get(i).toString();
					k++;
				}
				areasSimpleVO.setParentIdArray(parentIds);
			}
		}
		if (Func.notNull(areasSimpleVO.getDeptId())) {
			// The department id is passed as a string to build the department id array.
			areasSimpleVO.setDeptIdArray(DeptUtil.getOneDeptArray(areasSimpleVO.getDeptId() + ""));
		}

		return areasSimpleVO;
	}

	/**
	 * 更具角色查询
	 */
	@Override
	public Integer checkResourcesRole() {
		// The user's comma-separated role ids are split into a list, so "1,2" becomes ["1", "2"],
		// and the mapper's count for those roles is returned.
		List<String> list = Func.toStrList(SecureUtil.getUser().getRoleId());
		return baseMapper.checkResourcesRole(list);
	}

	/**
	 * 查询是否有配置房间的权限
	 */
	@Override
	public Integer checkResources() {
		// Returns the mapper's count for the current user id. tree, dormTree and getRoleBuildings
		// need it above zero, together with checkResourcesRole.
		return baseMapper.checkResources(SecureUtil.getUserId());
	}
	/**
	 * 根据楼栋/园区/单位集合查询是否存在楼层
	 */
	@Override
	public Integer checkFloorByAreas(List<String> list) {
		// The area ids are passed as strings, and the mapper's count is returned unchanged.
		return baseMapper.checkFloorByAreas(list);
	}

	/**
	 * 根据楼栋/园区/单位集合查询名下是否存在楼栋
	 */
	@Override
	public Integer checkAreasByAreas(List<String> list) {
		// Like checkFloorByAreas, this passes the id strings and returns the mapper's count
		// unchanged.
		return baseMapper.checkAreasByAreas(list);
	}

	@Override
	public List<Areas> queryAreasList(AreasSimpleVO area) {
		// The whole AreasSimpleVO is handed to the mapper as the query condition.
		return baseMapper.queryAreasList(area);
	}

}
