/*
 * Defines the service contract for datasource configurations on top of BaseService. It covers
 * paged listing, detail lookup, lookup by data model code, submission, password change, and a
 * connection test returning a Boolean.
 */
package com.drarara.basedata.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Datasource;

import org.springblade.core.mp.base.BaseService;
import org.springblade.core.tool.api.R;

/**
 * 数据源 服务类
 */
public interface IDatasourceService extends BaseService<Datasource> {

	IPage<Datasource> getPage(IPage<Datasource> page,Datasource datasource);

	Datasource getDetail(Datasource entity);

	Datasource getDataSourceByDataModelCode(String modelCode);

	/**
	 * 数据库配置提交
	 * @param datasource
	 * @return
	 */
	R submitDataSource(Datasource datasource);

	/**
	 * Needs both the old and the new password for the given id, and returns R rather than a
	 * boolean.
	 */
	R updatePassword(Long id, String oldPassWord, String newPassWord);

	/**
	 * 数据库连接测试
	 * @param datasource
	 * @return
	 */
	Boolean dbTest(Datasource datasource);
}
