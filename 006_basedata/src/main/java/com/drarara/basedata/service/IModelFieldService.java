/*
 * Service contract for ModelField records, adding a paged search through ModelFieldVO, a list
 * submit and two lookups by model id on top of BasicService.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ModelField;
import com.drarara.basedata.vo.ModelFieldVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 */
public interface IModelFieldService extends BasicService<ModelField> {

	/**
	 * 表单信息分页
	 *
	 * @param page
	 * @param modelField
	 * @return
	 */
	IPage<ModelFieldVO> selectModelFieldPage(IPage<ModelFieldVO> page, ModelFieldVO modelField);

	/**
	 * Submits a whole list of fields in one call and reports the outcome as one boolean.
	 */
	boolean submitList(List<ModelField> modelFields);

	/**
	 * 根据模板查询数据
	 * @param modelId
	 * @return
	 */
	List<ModelField> getModelFieldListByModelId(Long modelId);

	/**
	 * Also keyed by model id and returning ModelField entities.
	 */
	List<ModelField> getModelFiledDifference(Long modelId);
}
