/*
 * Serves paged queries of batch collection field records, passing the VO to the mapper's page
 * query as criteria.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.mapper.StuCollectBatchFieldMapper;
import com.drarara.basedata.service.IStuCollectBatchFieldService;
import com.drarara.basedata.vo.StuCollectBatchFieldVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 批次采集字段 服务实现类
 *
 */
@Service
public class StuCollectBatchFieldServiceImpl extends BasicServiceImpl<StuCollectBatchFieldMapper, StuCollectBatchField> implements IStuCollectBatchFieldService {

	@Override
	public IPage<StuCollectBatchFieldVO> selectStuCollectBatchFieldPage(IPage<StuCollectBatchFieldVO> page, StuCollectBatchFieldVO stuCollectBatchField) {
		// setRecords returns the caller's own page object, now holding the mapper's rows as its
		// records.
		return page.setRecords(baseMapper.selectStuCollectBatchFieldPage(page, stuCollectBatchField));
	}

}
