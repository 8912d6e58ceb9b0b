/*
 * Converts batch collection field entities into view objects by a plain property copy, with no
 * lookups or derived values.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.vo.StuCollectBatchFieldVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 信息批次采集字段表视图包装类
 *
 */
public class StuCollectBatchFieldWrapper extends BaseEntityWrapper<StuCollectBatchField, StuCollectBatchFieldVO>  {

	public static StuCollectBatchFieldWrapper build() {
		return new StuCollectBatchFieldWrapper();
 	}

	@Override
	public StuCollectBatchFieldVO entityVO(StuCollectBatchField stuCollectBatchField) {
		// requireNonNull makes a null copy result throw NullPointerException here instead of
		// reaching callers.
		StuCollectBatchFieldVO stuCollectBatchFieldVO = Objects.requireNonNull(BeanUtil.copy(stuCollectBatchField, StuCollectBatchFieldVO.class));

		return stuCollectBatchFieldVO;
	}

}
