/*
 * Service over ExportColumnField records that inherits BasicService CRUD and adds paging, a lookup
 * by model code, a submit, and a field query keyed by user and org ids.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ExportColumnField;
import com.drarara.basedata.entity.ModelField;
import com.drarara.basedata.vo.ExportColumnFieldVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 自定义导出列配置 服务类
 */
public interface IExportColumnFieldService extends BasicService<ExportColumnField> {
	/**
	 * 自定义导出列配置分页
	 * @param page 分页
	 * @param exportColumnField 实体
	 */
	IPage<ExportColumnFieldVO> selectExportColumnFieldPage(IPage<ExportColumnFieldVO> page, ExportColumnFieldVO exportColumnField);

	/**
	 * The result comes back in an untyped R wrapper.
	 */
	R getModelFieldForConfiguration(String modelCode);

	/**
	 * Also returns a raw R.
	 */
	R submitColumnField(ExportColumnFieldVO exportColumnField);

	List<ModelField> getCheckedField(Long userId, Long orgId);
}
