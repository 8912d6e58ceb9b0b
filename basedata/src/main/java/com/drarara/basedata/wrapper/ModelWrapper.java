/*
 * Converts template entities into view objects by a plain property copy.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.Model;
import com.drarara.basedata.vo.ModelVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 模版统计视图包装类
 *
 */
public class ModelWrapper extends BaseEntityWrapper<Model, ModelVO>  {

	@Override
	public ModelVO entityVO(Model entity) {
		// requireNonNull turns a null copy into an immediate NullPointerException.
		ModelVO modelVO = Objects.requireNonNull(BeanUtil.copy(entity, ModelVO.class));

		return modelVO;
	}

	public static ModelWrapper build() {
		return new ModelWrapper();
 	}

}
