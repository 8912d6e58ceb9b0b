/*
 * Keeps one Druid pool per saved data source id, built on first request from the entity's driver,
 * URL and credentials. updateDataSource evicts and closes a cached pool, so the next
 * getByDataSource builds a fresh one; entities without an id get an uncached pool.
 */
package com.drarara.basedata.service.impl;

import com.alibaba.druid.pool.DruidDataSource;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.service.DataSourcePoolService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * 数据源连接池服务实现类：按数据源id缓存连接池，数据源信息变化后重建
 */
@Slf4j
@Service
public class DataSourcePoolServiceImpl implements DataSourcePoolService {

	private final Map<Long, DruidDataSource> poolMap = new ConcurrentHashMap<>();

	@Override
	public DruidDataSource getByDataSource(Datasource datasource) {
		if (datasource.getId() == null) {
			// 未保存的数据源(如连接测试)不缓存
			return createDataSource(datasource);
		}
		// Later calls return the cached pool even if the passed entity's settings differ, until
		// updateDataSource evicts it.
		return poolMap.computeIfAbsent(datasource.getId(), id -> createDataSource(datasource));
	}

	@Override
	public void updateDataSource(Datasource datasource) {
		// Removing before closing keeps new lookups from getting the closing pool; an unknown id
		// does nothing.
		DruidDataSource old = poolMap.remove(datasource.getId());
		if (old != null) {
			log.info("关闭数据源[{}]的旧连接池", datasource.getId());
			old.close();
		}
	}

	private DruidDataSource createDataSource(Datasource datasource) {
		DruidDataSource druidDataSource = new DruidDataSource();
		druidDataSource.setDriverClassName(datasource.getDriverClass());
		druidDataSource.setUrl(datasource.getUrl());
		druidDataSource.setUsername(datasource.getUsername());
		druidDataSource.setPassword(datasource.getPassword());
		// Together these stop retrying after a failed connection attempt, so a bad URL or password
		// fails fast.
		druidDataSource.setBreakAfterAcquireFailure(true);
		druidDataSource.setConnectionErrorRetryAttempts(0);
		return druidDataSource;
	}

}
