/*
 * Service contract for models: a paged search, a copy by id, a lookup by model code and deletion
 * by a list of ids.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Model;
import com.drarara.basedata.vo.ModelVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 */
public interface IModelService extends BasicService<Model> {

	/**
	 * 模板分页
	 *
	 * @param page
	 * @param model
	 * @return
	 */
	IPage<ModelVO> selectModelPage(IPage<ModelVO> page, ModelVO model);

	/**
	 * Copies the model with the given id and reports success.
	 */
	boolean copy(Long modelId);

	Model getByModelCode(String modelCode);

	boolean deletedByIds(List<Long> ids);
}
