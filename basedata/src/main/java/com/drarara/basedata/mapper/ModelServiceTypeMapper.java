/*
 * MyBatis-Plus mapper for ModelServiceType. It has BaseMapper CRUD, a paged query returning
 * ModelServiceTypeVO rows and a query returning TreeNode rows.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ModelServiceType;
import com.drarara.basedata.vo.ModelServiceTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.tool.node.TreeNode;

/**
 * 模型分类 Mapper 接口
 *
 */
public interface ModelServiceTypeMapper extends BaseMapper<ModelServiceType> {

	List<ModelServiceTypeVO> selectModelServiceTypePage(IPage page, @Param("modelServiceType") ModelServiceTypeVO modelServiceType);

	/**
	 * It takes no arguments, so the caller cannot narrow the rows returned.
	 */
	List<TreeNode> tree();
}
