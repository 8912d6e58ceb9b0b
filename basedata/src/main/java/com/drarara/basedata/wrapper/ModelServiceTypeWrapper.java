/*
 * Converts template-category entities into view objects by a plain property copy, either one at a
 * time through entityVO or as a whole list that listNodeVO arranges into a parent-child forest.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.ModelServiceType;
import com.drarara.basedata.vo.ModelServiceTypeVO;

import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.node.ForestNodeMerger;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 模版分类统计视图包装类
 *
 */
public class ModelServiceTypeWrapper extends BaseEntityWrapper<ModelServiceType, ModelServiceTypeVO>  {

	@Override
	public ModelServiceTypeVO entityVO(ModelServiceType entity) {
		ModelServiceTypeVO modelServiceTypeVO = BeanUtil.copy(entity, ModelServiceTypeVO.class);
		return modelServiceTypeVO;
	}

	public static ModelServiceTypeWrapper build() {
		return new ModelServiceTypeWrapper();
 	}

	 public List<ModelServiceTypeVO> listNodeVO(List<ModelServiceType> list) {
		// Each element is only copied; no names or labels are added before the merge.
		List<ModelServiceTypeVO> collect = list.stream().map(modelServiceType -> {
			return BeanUtil.copy(modelServiceType, ModelServiceTypeVO.class);

		}).collect(Collectors.toList());
		// The forest is built from the plain copies, so tree nodes carry exactly the entity
		// fields.
		return ForestNodeMerger.merge(collect);
	}

}
