package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.vo.StuCollectBatchFlowVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 信息采集批次审核流程 服务类
 */
public interface IStuCollectBatchFlowService extends BasicService<StuCollectBatchFlow> {

	/**
	 * 自定义分页
	 */
	IPage<StuCollectBatchFlowVO> selectStuCollectBatchFlowPage(IPage<StuCollectBatchFlowVO> page, StuCollectBatchFlowVO stuCollectBatchFlow);
}
