/*
 * Serves paged queries of model data-scope records, with the mapper filtering by the VO's fields
 * as criteria.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ModelScope;
import com.drarara.basedata.mapper.ModelScopeMapper;
import com.drarara.basedata.service.IModelScopeService;
import com.drarara.basedata.vo.ModelScopeVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 模型数据权限 服务实现类
 *
 */
@Service
public class ModelScopeServiceImpl extends BasicServiceImpl<ModelScopeMapper, ModelScope> implements IModelScopeService {

	@Override
	public IPage<ModelScopeVO> selectModelScopePage(IPage<ModelScopeVO> page, ModelScopeVO modelScope) {
		// The mapper reads the paging bounds from page, and the rows it returns become that same
		// page's records.
		return page.setRecords(baseMapper.selectModelScopePage(page, modelScope));
	}

}
