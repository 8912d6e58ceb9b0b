/*
 * Saves data source records and refreshes the matching connection pool entry after each save.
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
 * 实现类
 *
 */
@Service
public class DatasourceServiceImpl extends BaseServiceImpl<DatasourceMapper, Datasource> implements IDatasourceService {
	@Autowired
	DataSourcePoolService dataSourcePoolService;
	/**
	 * Turns each "&amp;" in the URL back into "&" before saving, then updates the pool only when
	 * the record has an id. Returns true whatever the save's result.
	 */
	@Override
	public boolean submitDataSource(Datasource datasource) {
		//URL中&的特殊编码转译
		datasource.setUrl(datasource.getUrl().replace("&amp;", "&"));
		saveOrUpdate(datasource);
		if(Func.notNull(datasource.getId())){
			dataSourcePoolService.updateDataSource(datasource);
		}
		return Boolean.TRUE;
	}
}
