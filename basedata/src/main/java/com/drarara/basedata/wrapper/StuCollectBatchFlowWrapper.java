/*
 * Converts batch collection flow entities into view objects by a plain property copy, with no
 * added fields.
 */
package com.drarara.basedata.wrapper;

import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.vo.StuCollectBatchFlowVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 批次采集流程设置视图包装类
 *
 */
public class StuCollectBatchFlowWrapper extends BaseEntityWrapper<StuCollectBatchFlow, StuCollectBatchFlowVO>  {

	public static StuCollectBatchFlowWrapper build() {
		return new StuCollectBatchFlowWrapper();
 	}

	@Override
	public StuCollectBatchFlowVO entityVO(StuCollectBatchFlow stuCollectBatchFlow) {
		// A null copy result fails here with NullPointerException, so callers never get a null
		// view object.
		StuCollectBatchFlowVO stuCollectBatchFlowVO = Objects.requireNonNull(BeanUtil.copy(stuCollectBatchFlow, StuCollectBatchFlowVO.class));

		return stuCollectBatchFlowVO;
	}

}
