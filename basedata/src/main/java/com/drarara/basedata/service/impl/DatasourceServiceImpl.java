/*
 * Manages data source records: paged listing, a detail lookup that blanks credentials, lookup by
 * data model code, and saving only after a live connection test. submitDataSource is the shared
 * write path, and updatePassword loads a record, sets new credentials and hands it there. A new
 * password is therefore stored only if it connects. When an existing record is saved, the pool
 * service is told to refresh that data source.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.mapper.DatasourceMapper;
import com.drarara.basedata.service.DataSourcePoolService;
import com.drarara.basedata.service.IDatasourceService;

import java.sql.Connection;
import java.sql.DriverManager;

import org.springblade.core.mp.base.BaseServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据源管理 服务实现类
 *
 */
@Service
public class DatasourceServiceImpl extends BaseServiceImpl<DatasourceMapper, Datasource> implements IDatasourceService {

	@Autowired
	DataSourcePoolService dataSourcePoolService;
	@Override
	public IPage<Datasource> getPage(IPage<Datasource> page, Datasource datasource) {
		// The mapper returns the records for the given page; they are set on that same page
		// object, which is then returned.
		return page.setRecords(baseMapper.getPage(page, datasource));
	}

	@Override
	public Datasource getDetail(Datasource datasource) {
		Datasource detail = getOne(Condition.getQueryWrapper(datasource));
		// 不向外返回数据源账号和密码
		if (detail != null) {
			// Username and password are cleared on the returned object before it goes out.
			detail.setUsername(null);
			detail.setPassword(null);
		}
		return detail;
	}


	@Override
	public Datasource getDataSourceByDataModelCode (String dataModelCode){
		return baseMapper.selectDataSourceByDataModelCode(dataModelCode);
	}


	@Override
	public R submitDataSource (Datasource datasource){
		// 还原连接地址中被转义的 & 字符
		datasource.setUrl(datasource.getUrl().replace("&amp;","&"));
		if (!dbTest(datasource)){
			return R.fail("数据源连接测试失败，请检查相关配置参数");
		}

		// Whether an id exists is read before saveOrUpdate, since saving a new record can fill its
		// id; only records that already had an id refresh the pool.
		boolean isUpdate = Func.notNull(datasource.getId());
		saveOrUpdate(datasource);
		if (isUpdate){
			// 刷新连接池
			dataSourcePoolService.updateDataSource(datasource);
		}
		return R.status(true);
	}

	@Override
	public R updatePassword(Long id, String userName, String password) {
		Datasource datasource = getById(id);
		// A missing record throws here with this message, before any connection is attempted.
		Assert.notNull(datasource,"指定数据源不存在");
		datasource.setUsername(userName);
		datasource.setPassword(password);
		return submitDataSource(datasource);
	}


	@Override
	public Boolean dbTest(Datasource ds) {
		Connection conn = null;
		try {
			String driverClass = ds.getDriverClass();
			// Any failure, whether a driver class that will not load, a bad URL or a refused
			// login, is caught below and reported as false.
			Class.forName(driverClass);
			conn = DriverManager.getConnection(ds.getUrl(), ds.getUsername(), ds.getPassword());
			conn.setAutoCommit(Boolean.FALSE);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			// The connection is opened only to prove it works, and it is closed here on both
			// outcomes; dbClose also handles the null left by a failed open.
			dbClose(conn);
		}
		return true;
	}
	/**
	 * Errors on close are printed and swallowed, so they never change dbTest's result.
	 */
	private void dbClose(Connection conn) {

		try {
			if (conn != null) {
				conn.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
