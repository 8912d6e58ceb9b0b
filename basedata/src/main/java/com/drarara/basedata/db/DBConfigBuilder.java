/*
 * Works against one external data source in two ways: it reads table structure through the
 * MyBatis-Plus generator ConfigBuilder, and it runs raw SQL to check it, list its result columns,
 * query rows or write batches. Every SQL method borrows the same pooled connection through
 * getConn. That connection stays with the instance until closeConn returns it, so a caller should
 * finish all SQL work on an instance and then call closeConn.
 */
package com.drarara.basedata.db;

import com.alibaba.druid.pool.DruidDataSource;
import com.baomidou.mybatisplus.generator.config.DataSourceConfig;
import com.baomidou.mybatisplus.generator.config.GlobalConfig;
import com.baomidou.mybatisplus.generator.config.PackageConfig;
import com.baomidou.mybatisplus.generator.config.StrategyConfig;
import com.baomidou.mybatisplus.generator.config.TemplateConfig;
import com.baomidou.mybatisplus.generator.config.builder.ConfigBuilder;
import com.baomidou.mybatisplus.generator.config.po.TableField;
import com.baomidou.mybatisplus.generator.config.po.TableInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.LinkedCaseInsensitiveMap;

/**
 * 外部数据源的操作对象：表结构读取（代码生成器的配置）与 sql 的查询、校验、批量写入。
 * 连接取自数据源连接池，用完调用 closeConn 归还。
 */
public class DBConfigBuilder {
	private static final Logger log = LoggerFactory.getLogger(DBConfigBuilder.class);

	/**
	 * 代码生成器的配置，用于读取表结构
	 */
	public ConfigBuilder configBuilder;

	/**
	 * These configs are kept so that getTableInfo can build a fresh ConfigBuilder with a narrowed
	 * include set.
	 */
	private final PackageConfig packageConfig;
	private final DataSourceConfig dataSourceConfig;
	private final DruidDataSource dataSource;
	private final StrategyConfig strategyConfig;
	private final TemplateConfig templateConfig;
	private final GlobalConfig globalConfig;

	/**
	 * Shared by all SQL calls on this instance, and null before first use and after closeConn.
	 */
	private Connection connection;

	public DBConfigBuilder(PackageConfig packageConfig, DataSourceConfig dataSourceConfig, DruidDataSource dataSource,
						   StrategyConfig strategyConfig, TemplateConfig templateConfig, GlobalConfig globalConfig) {
		this.packageConfig = packageConfig;
		this.dataSourceConfig = dataSourceConfig;
		this.dataSource = dataSource;
		this.strategyConfig = strategyConfig;
		this.templateConfig = templateConfig;
		this.globalConfig = globalConfig;
		this.configBuilder = new ConfigBuilder(packageConfig, dataSourceConfig, strategyConfig, templateConfig, globalConfig, null);
	}

	/**
	 * 从连接池取连接（同一对象内复用，closeConn 时归还）
	 */
	private Connection getConn() throws SQLException {
		// A connection that has already been closed is replaced by a new one from the pool instead
		// of being reused.
		if (connection == null || connection.isClosed()) {
			connection = dataSource.getConnection();
		}
		return connection;
	}

	/**
	 * 归还连接
	 */
	public void closeConn() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				log.error("关闭数据库连接出错", e);
			}
			// Cleared even when close throws, so the next getConn borrows a new connection.
			connection = null;
		}
	}

	/**
	 * 数据源的全部表
	 */
	public List<TableInfo> getTableList() {
		return configBuilder.getTableInfoList();
	}

	/**
	 * 根据表名获取表结构，表不存在时为 null
	 */
	public TableInfo getTableInfo(String tableName) {
		// add returns false when the name was already included, and then the finally block leaves
		// it in place. For example, with include {"a"}, getTableInfo("a") leaves {"a"} unchanged.
		boolean added = strategyConfig.getInclude().add(tableName);
		try {
			// A new ConfigBuilder is built because the one in the field was created before the
			// include set was changed.
			List<TableInfo> tableInfoList = new ConfigBuilder(packageConfig, dataSourceConfig, strategyConfig, templateConfig, globalConfig, null).getTableInfoList();
			return tableInfoList.isEmpty() ? null : tableInfoList.get(0);
		} finally {
			if (added) {
				strategyConfig.getInclude().remove(tableName);
			}
		}
	}

	/**
	 * 校验 sql 能否执行
	 */
	public boolean checkSql(String sql) {
		// executeQuery actually runs the statement, and JDBC rejects statements that produce no
		// result set, so such SQL is reported as failing.
		try (PreparedStatement ps = getConn().prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			return true;
		} catch (SQLException e) {
			log.error("sql校验不通过：{}，{}", sql, e.getMessage());
			return false;
		}
	}

	/**
	 * 查询 sql 结果的列（列名、数据库类型）
	 */
	public List<TableField> queryColumn(String sql) {
		List<TableField> fieldList = new ArrayList<>();
		try (PreparedStatement ps = getConn().prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData metaData = rs.getMetaData();
			// JDBC columns start at 1. getColumnLabel returns the alias, so "select name as n"
			// gives the column n.
			for (int i = 1; i <= metaData.getColumnCount(); i++) {
				String columnName = metaData.getColumnLabel(i);
				TableField field = new TableField(configBuilder, columnName);
				field.setColumnName(columnName);
				field.setType(metaData.getColumnTypeName(i));
				fieldList.add(field);
			}
		} catch (SQLException e) {
			log.error("查询sql的列出错：{}，{}", sql, e.getMessage());
		}
		// On an error the exception is logged and not thrown, so the caller gets whatever columns
		// were collected, possibly none.
		return fieldList;
	}

	/**
	 * 执行查询，每行一个 Map（列名不区分大小写）
	 */
	public List<Map<String, Object>> query(String sql) throws SQLException {
		List<Map<String, Object>> result = new ArrayList<>();
		try (PreparedStatement ps = getConn().prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();
			while (rs.next()) {
				// Keeps the column order and lets row.get("NAME") find a column labelled name.
				Map<String, Object> row = new LinkedCaseInsensitiveMap<>(columnCount);
				for (int i = 1; i <= columnCount; i++) {
					row.put(metaData.getColumnLabel(i), rs.getObject(i));
				}
				result.add(row);
			}
		}
		// Unlike queryColumn, SQL errors propagate to the caller. No rows gives an empty list.
		return result;
	}

	/**
	 * 批量插入：每个元素是一行的参数值，返回插入的行数
	 */
	public int insertBatch(String sql, List<List<Object>> values) throws SQLException {
		// insertBatch and updateBatch share executeBatch, so only the SQL text decides what is
		// written.
		return executeBatch(sql, values);
	}

	/**
	 * 批量更新：每个元素是一行的参数值，返回更新的行数
	 */
	public int updateBatch(String sql, List<List<Object>> values) throws SQLException {
		return executeBatch(sql, values);
	}

	private int executeBatch(String sql, List<List<Object>> values) throws SQLException {
		int count = 0;
		try (PreparedStatement ps = getConn().prepareStatement(sql)) {
			for (List<Object> row : values) {
				for (int i = 0; i < row.size(); i++) {
					// Values bind to placeholders in order, with list index i going to parameter i
					// + 1.
					ps.setObject(i + 1, row.get(i));
				}
				ps.addBatch();
			}
			// Driver counts of [1, -2, 3] sum to 1 + 1 + 3 = 5.
			for (int n : ps.executeBatch()) {
				// SUCCESS_NO_INFO (-2) counts as one row
				count += n >= 0 ? n : 1;
			}
		}
		return count;
	}
}
