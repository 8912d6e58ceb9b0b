/*
 * Copies a StuCollectBatch entity into a StuCollectBatchVO field by field and adds nothing else.
 * Callers get an instance through build().
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StuCollectBatch;
import com.drarara.basedata.vo.StuCollectBatchVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 采集批次 包装类,返回视图层所需的字段
 *
 */
public class StuCollectBatchWrapper extends BaseEntityWrapper<StuCollectBatch, StuCollectBatchVO> {

	public static StuCollectBatchWrapper build() {
		return new StuCollectBatchWrapper();
 	}

	@Override
	public StuCollectBatchVO entityVO(StuCollectBatch stuCollectBatch) {
		// A null copy result fails fast with NullPointerException instead of being returned.
		StuCollectBatchVO stuCollectBatchVO = Objects.requireNonNull(BeanUtil.copy(stuCollectBatch, StuCollectBatchVO.class));

		return stuCollectBatchVO;
	}

}
