/*
 * Checks a template query against its datasource by running it inside an outer query with WHERE
 * 1=2, which returns column metadata but no rows. The columns come back keyed by upper-case name,
 * and both jdbcFieldCheck overloads use that map to require each given field to be a column of the
 * query.
 */
package com.drarara.basedata.service.impl;

import com.baomidou.mybatisplus.generator.config.po.TableField;
import com.drarara.basedata.db.DBConfigBuilder;
import com.drarara.basedata.entity.Datasource;
import com.drarara.basedata.service.IDataTemplateDatasourceService;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.util.DBUtils;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.validation.annotation.Validated;

/**
 * 数据模板和数据源管理实现
 *
 */
@Service
@Validated
@Slf4j
@RequiredArgsConstructor
public class DataTemplateDatasourceServiceImpl implements IDataTemplateDatasourceService {

	private final IDatasourceService datasourceService;

	@Override
	public Map<String, TableField> checkAndGetTemplateTableField(Long datasourceId, String templateQuerySql) {
		Datasource datasource = datasourceService.getById(datasourceId);
		if (datasource == null) {
			throw new IllegalArgumentException("数据源为空");
		}
		DBConfigBuilder db = DBUtils.getConfigBuilder(datasource);

		// The 1=2 condition matches no rows, so only the result's columns are read.
		String checkSql = String.format("SELECT * FROM (%s) WHERE 1=2", templateQuerySql);
		List<TableField> tableFields;
		try {
			tableFields = db.queryColumn(checkSql);
		} finally {
			// Closes the connection even when the query throws, and the exception still reaches
			// the caller.
			db.closeConn();
		}
		if (CollectionUtils.isEmpty(tableFields)) {
			throw new IllegalArgumentException("模板数据库字段为空");
		}
		// Keys are upper-cased, e.g. a column orgName becomes ORGNAME; two columns with the same
		// upper-cased name make toMap throw IllegalStateException.
		return tableFields.stream().collect(Collectors.toMap(t -> t.getName().toUpperCase(), Function.identity()));
	}

	@Override
	public <T> void jdbcFieldCheck(Long datasourceId, String templateQuerySql, List<T> list, Function<T, String> func) {
		// Runs the SQL once for the whole list, then checks each element's field; the first
		// missing field stops the loop with an exception.
		Map<String, TableField> fieldNameFieldMap = this.checkAndGetTemplateTableField(datasourceId, templateQuerySql);
		list.forEach(t -> {
			String jdbcField = func.apply(t);
			jdbcFieldCheck(jdbcField, fieldNameFieldMap);
		});
	}

	@Override
	public void jdbcFieldCheck(String jdbcField, Map<String, TableField> fieldNameFieldMap) {
		// The lookup is exact, so a field name must already be in upper case to match a key.
		if (!fieldNameFieldMap.containsKey(jdbcField)) {
			throw new IllegalArgumentException(String.format("字段[%s]不在模板表中", jdbcField));
		}
	}
}
