/*
 * Saves data-source connection records and keeps the data-source pool in step with each saved
 * record. Lookups by data model code go through a custom mapper query.
 */
package com.drarara.basedata.service.impl;

import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.mapper.DatasourceMapper;
import com.drarara.basedata.service.DataSourcePoolService;
import com.drarara.basedata.service.IDatasourceService;

import org.springblade.core.mp.base.BaseServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @ClassName DatasourceServiceImpl
 * @Description 数据连接表Service实现
 */
@Service
public class DatasourceServiceImpl extends BaseServiceImpl<DatasourceMapper, Datasource> implements IDatasourceService {

	/**
	 * The pool that submitDataSource refreshes after each save.
	 */
	@Autowired
	DataSourcePoolService dataSourcePoolService;

	@Override
	public Datasource getDataSourceByDataModelCode(String dataModelCode) {
		// Delegates to a custom mapper select that resolves a data source from a data model code,
		// not from its own id.
		return baseMapper.selectDataSourceByDataModelCode(dataModelCode);
	}

	/**
	 * Returns true without checking the boolean result of saveOrUpdate.
	 */
	@Override
	public boolean submitDataSource(Datasource datasource) {
		// A URL stored with HTML-escaped ampersands is unescaped, e.g. "a=1&amp;b=2" becomes
		// "a=1&b=2".
		datasource.setUrl(datasource.getUrl().replace("&amp;","&"));
		// saveOrUpdate inserts when the id is empty and updates otherwise.
		saveOrUpdate(datasource);
		// The pool is refreshed only when the record carries an id after the save.
		if (Func.notNull(datasource.getId())) {
			dataSourcePoolService.updateDataSource(datasource);
		}
		return true;
	}
}
