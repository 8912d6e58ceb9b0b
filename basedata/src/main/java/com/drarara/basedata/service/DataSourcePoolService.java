/*
 * Declares how a Druid connection pool is looked up for each Datasource, with updateDataSource
 * called to refresh the cached pool after that data source's settings change.
 */
package com.drarara.basedata.service;

import com.alibaba.druid.pool.DruidDataSource;
import com.drarara.basedata.entity.Datasource;

public interface DataSourcePoolService {


    /**
     * 根据Datasource信息获取对应的连接池
     */
    public DruidDataSource getByDataSource(Datasource datasource);
    /**
     * 当数据源信息发生变化后，就更新缓存中的数据
     */
    public void updateDataSource(Datasource datasource);

}
