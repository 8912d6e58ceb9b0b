package com.drarara.basedata.service;

import com.drarara.basedata.entity.Datasource;

import org.springblade.core.mp.base.BaseService;

/**
 * 数据源服务类
 *
 */
public interface IDatasourceService extends BaseService<Datasource> {

	/**
	 * 保存数据源
	 */
	boolean submitDataSource(Datasource datasource);

}
