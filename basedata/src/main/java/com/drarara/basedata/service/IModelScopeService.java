package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ModelScope;
import com.drarara.basedata.vo.ModelScopeVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 */
public interface IModelScopeService extends BasicService<ModelScope> {

	/**
	 * 适用范围分页
	 *
	 * @param page
	 * @param modelScope
	 * @return
	 */
	IPage<ModelScopeVO> selectModelScopePage(IPage<ModelScopeVO> page, ModelScopeVO modelScope);

}
