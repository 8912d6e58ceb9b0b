/*
 * Provides the model service-type hierarchy: a cached forest built from the mapper's tree nodes, a
 * cached flat list ordered by sort, and helpers that walk either form. Ancestors are found by
 * scanning the flat list upward from a type through parentId, and getServiceTypeName turns that
 * path into a comma-joined name. Descendants are found by locating a node in the forest with
 * getNodeById and flattening its subtree depth-first. Callers pass the tree or list in, so one
 * cached copy can serve many lookups.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
import com.drarara.basedata.entity.ModelServiceType;
import com.drarara.basedata.mapper.ModelServiceTypeMapper;
import com.drarara.basedata.service.IModelServiceTypeService;
import com.drarara.basedata.vo.ModelServiceTypeVO;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.node.ForestNodeMerger;
import org.springblade.core.tool.node.INode;
import org.springblade.core.tool.node.TreeNode;
import org.springframework.stereotype.Service;

/**
 * 模型分类信息 服务实现类
 *
 * @Description: 模型分类信息 服务实现类
 */
@Service
public class ModelServiceTypeServiceImpl extends BasicServiceImpl<ModelServiceTypeMapper, ModelServiceType> implements IModelServiceTypeService {

	@Override
	public IPage<ModelServiceTypeVO> selectModelServiceTypePage(IPage<ModelServiceTypeVO> page, ModelServiceTypeVO modelServiceType) {
		return page.setRecords(baseMapper.selectModelServiceTypePage(page, modelServiceType));
	}

	@Override
	public List<TreeNode> tree() {
		String cacheName = CacheConstant.MODEL_SERVICE_TYPE_TREE_CACHE;
		// The constant is split on colons: the first part plus a colon names the cache and the
		// second part is the key, so a value a:b reads key b from cache a:. The constant must
		// therefore contain a colon.
		String[] cacheAry = cacheName.split(":");
		// On a cache miss the flat node rows are merged into a forest and cached.
		return CacheUtil.get(CacheConstant.MODEL_SERVICE_ALL_CACHE, cacheAry[0] + ":", cacheAry[1], () -> ForestNodeMerger.merge(baseMapper.tree()));
	}

	@Override
	public List<ModelServiceType> getAllList() {
		String cacheName = CacheConstant.MODEL_SERVICE_TYPE_LIST_CACHE;
		String[] cacheAry = cacheName.split(":");
		return CacheUtil.get(CacheConstant.MODEL_SERVICE_ALL_CACHE, cacheAry[0] + ":", cacheAry[1], () ->
			this.list(Wrappers.<ModelServiceType>lambdaQuery().orderByAsc(ModelServiceType::getSort)));
	}

	@Override
	public List<ModelServiceType> getServiceTypeParents(Long serviceTypeId,List<ModelServiceType> serviceTypeAllList) {
		LinkedList<ModelServiceType> parents = new LinkedList<>();
		// Returns the path from the top ancestor down to the given type, inclusive; ids null, 0
		// and -1 mean no type and give an empty list. With A(1, parent 0), B(2, parent 1) and C(3,
		// parent 2), id 3 yields [A, B, C].
		if(serviceTypeId == null || serviceTypeId.compareTo(0L) == 0 || serviceTypeId.compareTo(-1L) == 0 || serviceTypeAllList == null || serviceTypeAllList.size() == 0) {
			return parents;
		}

		for(int i = 0; i < serviceTypeAllList.size(); i++) {
			ModelServiceType serviceType = serviceTypeAllList.get(i);

			// A type that is its own parent stops the whole scan, so a target listed after it is
			// never matched and the result is empty.
			if(serviceType.getId().equals(serviceType.getParentId())) {
				break;
			}

			if(serviceTypeId.compareTo(serviceType.getId()) == 0) {
			    parents.addFirst(serviceType);
				getParents(parents,serviceType.getParentId(),serviceTypeAllList);
				break;
			}
		}
		return parents;
	}

	private void getParents(LinkedList<ModelServiceType> parents,Long parentId,List<ModelServiceType> serviceTypeAllList) {
		 // Stops at a parent of null, 0 or -1, or when the parent id is not in the list; each
		 // parent found is prepended, so the list stays root-first.
		 if( parentId == null || parentId.compareTo(0L) == 0 || parentId.compareTo(-1L) == 0) {
		 	return ;
		 }

		 for(int i = 0; i < serviceTypeAllList.size(); i++) {
			 ModelServiceType serviceType = serviceTypeAllList.get(i);
			 if(serviceType.getId().compareTo(parentId) == 0) {
				 parents.addFirst(serviceType);
				 getParents(parents,serviceType.getParentId(),serviceTypeAllList);
				 break;
			 }
		 }
	}

	@Override
	public String getServiceTypeName(Long serviceTypeId,List<ModelServiceType> serviceTypeAllList) {
		List<ModelServiceType> serviceTypeList = this.getServiceTypeParents(serviceTypeId, serviceTypeAllList);

		String serviceTypeName = "";

		for(ModelServiceType modelServiceType: serviceTypeList) {
			serviceTypeName += modelServiceType.getServiceName() + ",";
		}

		// Drops the trailing comma; with no path found the name stays empty.
		if(serviceTypeName.length() > 0) {
			serviceTypeName = serviceTypeName.substring(0,serviceTypeName.length()-1);
		}

		return serviceTypeName;
	}

	@Override
	public List<ModelServiceType> getServiceTypeChildrens(Long serviceTypeId, List<TreeNode> serviceTypeTree) {
		LinkedList<ModelServiceType> result = new LinkedList<>();

		// Returns the type itself followed by all descendants in depth-first pre-order, each
		// rebuilt with only id, parentId and a name taken from the node title; an unknown id or
		// empty tree gives an empty list.
		if(serviceTypeId == null || serviceTypeTree == null || serviceTypeTree.size() == 0) {
			return result;
		}

		INode currentNode = this.getNodeById(serviceTypeId,serviceTypeTree);
		if(currentNode == null) {
			return result;
		}
		TreeNode treeNode = (TreeNode) currentNode;

		ModelServiceType serviceType = new ModelServiceType();
		serviceType.setId(treeNode.getId());
		serviceType.setParentId(treeNode.getParentId());
		serviceType.setServiceName(treeNode.getTitle());
        result.addLast(serviceType);

		if(treeNode.getChildren() == null || treeNode.getChildren().size() <= 0) {
			return result;
		}

		this.getChildrens(result,treeNode.getChildren());

		return result;
	}

	private void getChildrens(LinkedList<ModelServiceType> result,List<TreeNode> children) {
		if(children == null || children.size() == 0) {
			return ;
		}

		// Each child is added before its own children: for R with children X (which has child Y)
		// and Z, the order is R, X, Y, Z.
		children.forEach(treeNode -> {
			ModelServiceType serviceType = new ModelServiceType();
			serviceType.setId(treeNode.getId());
			serviceType.setParentId(treeNode.getParentId());
			serviceType.setServiceName(treeNode.getTitle());
			result.addLast(serviceType);
			getChildrens(result,treeNode.getChildren());
		});
	}

	/**
	 * 根据指定id获取结点
	 * @param serviceTypeId
	 * @param serviceTypeTree
	 * @return
	 */
	@Override
	public INode getNodeById(Long serviceTypeId, List<TreeNode> serviceTypeTree) {
		// serviceTypeId and serviceTypeTree must not be null, since the id is compared directly
		// and the tree is streamed.
		INode result = null;

		// Ids of this level only; the search descends into a node's children only when the target
		// is not at this level, so a matching sibling later in the list is found directly instead
		// of after exploring earlier subtrees.
		List<Long> serviceTypeIdList = serviceTypeTree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());

		for(TreeNode treeNode : serviceTypeTree) {
			if(serviceTypeId.compareTo(treeNode.getId()) == 0) {
				result  = treeNode;
				break;
			}else {
				if (!serviceTypeIdList.contains(serviceTypeId) && treeNode.getChildren() != null && treeNode.getChildren().size() > 0) {
  					// Children are cast to TreeNode so the same method can recurse; the first
  					// non-null hit ends the search.
  					List<TreeNode> children = treeNode.getChildren().stream().map(iNode -> (TreeNode) iNode).collect(Collectors.toList());
					INode temp = this.getNodeById(serviceTypeId, children);
					if(temp != null) {
						result = temp;
						break;
					}
				}
			}
		}

		return result;
	}

}
