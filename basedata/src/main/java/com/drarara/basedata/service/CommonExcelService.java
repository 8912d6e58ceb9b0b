/*
 * Defines export and import for Excel driven by a table name or table id. Data can be exported as
 * rows of values or as column-keyed maps, and headers and required fields are resolved from a
 * table id, a table name or a Model. importData writes parsed rows back for a given user. The
 * export and import methods declare SQLException, so callers must handle database failures.
 */
package com.drarara.basedata.service;

import com.drarara.basedata.entity.Model;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.vo.DeptTreeVO;

public interface CommonExcelService {
	List<List<Object>> exportDataForExcel(String tableName, Map<String, String> paramMap) throws SQLException;

	List<List<Object>> exportTemplateForExcel(String tableName) throws SQLException;

	List<Map<String, Object>> exportDataForMap(String tableName, Map<String, String> paramMap) throws SQLException;

	List<Map<String, Object>> exportDataForMapSqlRunner(String tableName, Map<String, String> paramMap) throws SQLException;

	/**
	 * startNum and pageSize give the page window, and requireColumns is a single string naming the
	 * columns to return.
	 */
	Map<String, Object> getPageJson(String tableName, Map<String, String> parameterMap, int startNum, int pageSize, String requireColumns) throws SQLException;

	List<List<String>> querySqlNameByTable(Long tableId);

	List<List<String>> queryExportHeaderByTable(Long tableId);

	List<String> getRequiredFields(Model model);

	Map<String, String> getHeadsList(Long tableId);

    Map<String, Object> getSearchQueryList(String tableName);

    /**
     * Two overloads return the same header description, one looked up by table id and one by table
     * name.
     */
    List<Map<String,String>> getShowHeadList(Long tableId);

    List<Map<String,String>> getShowHeadList(String tableName);

    /**
     * The int result is a count from the import, and an SQLException reaches the caller.
     */
    int importData(List<Map<String,String>> valueList,Model model,BladeUser bladeUser) throws SQLException;

    List<DeptTreeVO> treeByRollStudents(List<Map<String,Object>> dataList);

	List<List<Object>> exportDataForEncrypt(String tableName, Map<String, String> paramMap) throws SQLException;
}
