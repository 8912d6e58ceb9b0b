/*
 * Service over ModelField records on BasicService, adding a VO page query, a list submit and three
 * list queries keyed by model id.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ModelField;
import com.drarara.basedata.vo.ModelFieldVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 自定义导出字段 服务类
 */
public interface IModelFieldService extends BasicService<ModelField> {
	/**
	 * 自定义导出字段分页
	 * @param page 分页
	 * @param modelField 实体
	 */
	IPage<ModelFieldVO> selectModelFieldPage(IPage<ModelFieldVO> page, ModelFieldVO modelField);

	/**
	 * Accepts a whole list in one call and reports a single boolean.
	 */
	boolean submitList(List<ModelField> modelFields);


	List<ModelField> getModelFieldListByModelId(Long modelId);

	List<ModelField> getModelFiledDifference(Long modelId);

	List<ModelField> getModelFiledForConfigurationTable(Long modelId);
}
