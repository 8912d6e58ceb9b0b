/*
 * Returns one page of student collection batch flow records as view objects, turning a non-blank
 * query key into a LIKE pattern before the mapper query fills the page.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StuCollectBatchFlow;
import com.drarara.basedata.mapper.StuCollectBatchFlowMapper;
import com.drarara.basedata.service.IStuCollectBatchFlowService;
import com.drarara.basedata.vo.StuCollectBatchFlowVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 学生采集信息审批流程Service接口实现类
 */
@Service
public class StuCollectBatchFlowServiceImpl extends BasicServiceImpl<StuCollectBatchFlowMapper, StuCollectBatchFlow> implements IStuCollectBatchFlowService {

	@Override
	public IPage<StuCollectBatchFlowVO> selectStuCollectBatchFlowPage(IPage<StuCollectBatchFlowVO> page, StuCollectBatchFlowVO vo) {
		// A null or blank key is left unchanged; otherwise "li" becomes "%li%". The caller's vo
		// object keeps the changed key.
		if(StrUtil.isNotBlank(vo.getQueryKey())) {
			vo.setQueryKey("%"+vo.getQueryKey()+"%");
		}
		// The same page object carries the paging limits into the mapper, receives the rows and is
		// returned.
		return page.setRecords(this.baseMapper.selectStuCollectBatchFlowPage(page, vo));
	}

}
