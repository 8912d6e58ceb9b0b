package com.drarara.basedata.service;

import com.drarara.basedata.entity.Datasource;

import org.springblade.core.mp.base.BaseService;

/**
 * <p>
 * 业务接口
 * </p>
 *
 */
public interface IDatasourceService extends BaseService<Datasource> {

	/**
	 * 根据数据模型dataModel获取数据源
	 *
	 * @param dataModelCode 数据模型dataModel
	 * @return 数据源
	 */
	Datasource getDataSourceByDataModelCode(String dataModelCode);

    /**
     * Reports success only as a boolean and returns no Datasource.
     */
    boolean submitDataSource(Datasource datasource);

}
