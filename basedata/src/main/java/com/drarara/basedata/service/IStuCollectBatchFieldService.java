package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StuCollectBatchField;
import com.drarara.basedata.vo.StuCollectBatchFieldVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 表单批次范围 服务类
 */
public interface IStuCollectBatchFieldService extends BasicService<StuCollectBatchField> {

	/**
	 * 表单批次范围分页
	 *
	 * @param page
	 * @param stuCollectBatchField
	 * @return
	 */
	IPage<StuCollectBatchFieldVO> selectStuCollectBatchFieldPage(IPage<StuCollectBatchFieldVO> page, StuCollectBatchFieldVO stuCollectBatchField);

}
