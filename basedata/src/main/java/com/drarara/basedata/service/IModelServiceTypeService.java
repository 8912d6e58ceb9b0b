/*
 * Service contract for model service types, which form a tree: besides paging, it builds the
 * TreeNode tree and looks up parents, names, children and nodes by id.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ModelServiceType;
import com.drarara.basedata.vo.ModelServiceTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.node.INode;
import org.springblade.core.tool.node.TreeNode;

/**
 * 服务类
 */
public interface IModelServiceTypeService extends BasicService<ModelServiceType> {

	/**
	 * 服务类型分页
	 *
	 * @param page
	 * @param modelServiceType
	 * @return
	 */
	IPage<ModelServiceTypeVO> selectModelServiceTypePage(IPage<ModelServiceTypeVO> page, ModelServiceTypeVO modelServiceType);

	List<TreeNode> tree();

	List<ModelServiceType> getAllList();

	/**
	 * Parent and name lookups search a list that the caller supplies, for example the one returned
	 * by getAllList.
	 */
	List<ModelServiceType> getServiceTypeParents(Long id, List<ModelServiceType> list);

	String getServiceTypeName(Long id, List<ModelServiceType> list);

	/**
	 * Children and node lookups work on a TreeNode list, for example the one returned by tree().
	 */
	List<ModelServiceType> getServiceTypeChildrens(Long id, List<TreeNode> treeNodeList);

	INode getNodeById(Long id, List<TreeNode> treeNodeList);

}
