/*
 * Manages statistics schemes built on templates: it previews a cross-tab aggregate by wrapping a
 * template's query in generated SQL and running it on the template's datasource, saves a scheme's
 * name and template link, and stores a scheme's configuration as JSON. preview only reads data.
 * submit creates or updates the scheme row, and updateConfig then writes the content column of a
 * scheme that already exists. Before building SQL, preview checks every configured column name
 * against the fields that the template query exposes.
 */
package com.drarara.basedata.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.generator.config.po.TableField;
import com.drarara.basedata.dto.DataStatisticsSchemeConfigDto;
import com.drarara.basedata.dto.DataStatisticsSchemeSubmitDto;
import com.drarara.basedata.dto.DataStatisticsSchemeUpdateConfigDto;
import com.drarara.basedata.entity.DataStatisticsScheme;
import com.drarara.basedata.entity.DataStatisticsTemplate;
import com.drarara.basedata.mapper.DataStatisticsSchemeMapper;
import com.drarara.basedata.mapper.DataStatisticsTemplateMapper;
import com.drarara.basedata.service.IDataStatisticsSchemeService;
import com.drarara.basedata.service.IDataTemplateDatasourceService;
import com.drarara.basedata.service.IDatasourceService;
import com.drarara.basedata.util.DBUtils;
import com.drarara.basedata.vo.DataStatisticsPreviewVo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.ibatis.jdbc.SqlRunner;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.jackson.JsonUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * 数据统计方案服务
 */
@Slf4j
@Service
@Validated
@AllArgsConstructor
public class DataStatisticsSchemeServiceImpl extends BasicServiceImpl<DataStatisticsSchemeMapper, DataStatisticsScheme> implements IDataStatisticsSchemeService {

    /**
     * Loads the template whose query SQL and datasource id drive both preview and submit.
     */
    private final DataStatisticsTemplateMapper dataStatisticsTemplateMapper;
    /**
     * Resolves the template query's fields and checks that a configured column name is one of
     * them.
     */
    private final IDataTemplateDatasourceService dataTemplateDatasourceService;
    /**
     * Supplies the datasource record from which DBUtils opens the JDBC connection for preview.
     */
    private final IDatasourceService datasourceService;

    @Override
    public DataStatisticsPreviewVo preview(Long templateId, DataStatisticsSchemeConfigDto configDto) {
        DataStatisticsTemplate template = dataStatisticsTemplateMapper.selectById(templateId);
        if (template == null) {
            throw new IllegalArgumentException("\u6a21\u677f\u4e0d\u5b58\u5728");
        }

        List<DataStatisticsSchemeConfigDto.DataItemConfig> dataItemList = configDto.getDataItemList();
        List<DataStatisticsSchemeConfigDto.QueryConfig> queryList = configDto.getQueryList();
        String aggregateField = configDto.getAggregateField();

        if (CollectionUtils.isEmpty(dataItemList)) {
            throw new IllegalArgumentException("\u884c\u5217\u6570\u636e\u9879\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
        }

        // Only items with dimension type 1 count as row fields, and at least one is required. All
        // other items act as column fields and take part only in the duplicate and aggregate
        // checks below.
        List<String> rowList = dataItemList.stream().filter(dataItemConfig -> dataItemConfig.getDimensionType() == 1).map(DataStatisticsSchemeConfigDto.DataItemConfig::getJdbcName).collect(Collectors.toList());
        if (rowList.isEmpty()) {
            throw new IllegalArgumentException("\u884c\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u7a7a");
        }

        List<String> dataItemJdbcNameList = dataItemList.stream().map(DataStatisticsSchemeConfigDto.DataItemConfig::getJdbcName).collect(Collectors.toList());
        // Duplicate names would repeat a column in the SELECT and GROUP BY lists. The aggregate
        // field must also stay outside the grouped columns.
        if (dataItemJdbcNameList.stream().distinct().count() != dataItemJdbcNameList.size()) {
            throw new IllegalArgumentException("\u884c\u5217\u5b57\u6bb5\u4e0d\u80fd\u91cd\u590d");
        }
        if (dataItemJdbcNameList.contains(aggregateField)) {
            throw new IllegalArgumentException("\u6570\u636e\u7edf\u8ba1\u5b57\u6bb5\u4e0d\u80fd\u4e3a\u884c\u5217\u4e2d\u4efb\u4e00\u6570\u636e\u5b57\u6bb5");
        }

        String querySql = template.toQuerySql();

        // The field map is built once from the template query. Every name checked below must
        // appear in it, which is what lets those names be pasted into the SQL text.
        Map<String, TableField> fieldNameFieldMap = dataTemplateDatasourceService.checkAndGetTemplateTableField(template.getDatasourceId(), querySql);

        dataItemList.stream()
                .map(DataStatisticsSchemeConfigDto.DataItemConfig::getJdbcName)
                .forEach(fieldName -> dataTemplateDatasourceService.jdbcFieldCheck(fieldName, fieldNameFieldMap));
        dataTemplateDatasourceService.jdbcFieldCheck(aggregateField, fieldNameFieldMap);

        if (CollectionUtils.isNotEmpty(queryList)) {
            queryList.stream().map(DataStatisticsSchemeConfigDto.QueryConfig::getJdbcName)
                    .forEach(fieldName -> dataTemplateDatasourceService.jdbcFieldCheck(fieldName, fieldNameFieldMap));
        }

        String aggregateFunc;
        Integer aggregateType = configDto.getAggregateType();
        // Type 1 counts and type 2 sums. Any other value stops the preview before any SQL is
        // built.
        if (aggregateType == 1) {
            aggregateFunc = "COUNT";
        } else if (aggregateType == 2) {
            aggregateFunc = "SUM";
        } else {
            throw new IllegalArgumentException("\u672a\u77e5aggregateType:" + aggregateType);
        }
        // With items a, b and aggregate field c of type 2, this gives "SUM(c)", then "a,b", then
        // "a,b,c" and "a,b,SUM(c)".
        String aggregateResult = String.format("%s(%s)", aggregateFunc, aggregateField);
        String dataItemColumn = String.join(",", dataItemJdbcNameList);
        String dataItemAggField = String.format("%s,%s", dataItemColumn, aggregateField);
        String dataItemAggFuncField = String.format("%s,%s", dataItemColumn, aggregateResult);

        // Bind values are added while the condition strings are built. Data item values come first
        // and query values after, which matches where their placeholders appear in the final SQL.
        List<String> whereArgs = new ArrayList<>();

        // Each data item becomes "AND name IN (?,...)" with one placeholder per included value. An
        // item with no included values throws, so every row and column is restricted.
        String dataItemConditionStr = dataItemList.stream()
                .map(dataItemConfig -> {
                    List<String> includeValueList = dataItemConfig.getIncludeValueList().stream().map(DataStatisticsSchemeConfigDto.NameValue::getValue).collect(Collectors.toList());
                    String jdbcName = dataItemConfig.getJdbcName();
                    if (CollectionUtils.isEmpty(includeValueList)) {
                        throw new IllegalArgumentException(String.format("\u5b57\u6bb5[%s]\u65e0\u5305\u542b\u7684\u503c", jdbcName));
                    }
                    whereArgs.addAll(includeValueList);
                    return String.format("AND %s IN (%s)", jdbcName, String.join(",", Collections.nCopies(includeValueList.size(), "?")));
                }).collect(Collectors.joining(" "));

        String queryItemConditionStr = "";

        // A query whose value list is null, empty or all blank is dropped. One that passes still
        // binds its values as given, including any blank entries.
        if (CollectionUtils.isNotEmpty(queryList)) {
            queryItemConditionStr = queryList.stream()
                    .filter(queryConfig -> {
                        List<String> valueList = queryConfig.getValueList();
                        if (CollectionUtils.isEmpty(valueList)) {
                            return false;
                        }
                        List<String> collect = valueList.stream().filter(StrUtil::isNotBlank).collect(Collectors.toList());
                        return !collect.isEmpty();
                    })
                    .map(queryConfig -> {
                        String jdbcName = queryConfig.getJdbcName();
                        Integer queryType = queryConfig.getQueryType();
                        List<String> valueList = queryConfig.getValueList();

                        String value = valueList.get(0);
                        // Type 1 matches the first value anywhere inside the column, wrapped in %
                        // signs.
                        if (queryType == 1) {
                            whereArgs.add("%" + value + "%");
                            return String.format("AND %s LIKE ?", jdbcName);
                        } else if (queryType == 2) {
                            whereArgs.addAll(valueList);
                            return String.format("AND %s IN (%s)", jdbcName, String.join(",", Collections.nCopies(valueList.size(), "?")));
                        } else if (queryType == 4) {
                            // 等于
                            whereArgs.add(value);
                            return String.format("AND %s = ?", jdbcName);
                        } else if (queryType == 3) {
                            if (valueList.size() != 2) {
                                throw new IllegalArgumentException("\u65e5\u671f\u9009\u62e9\u67e5\u8be2\u503c\u9519\u8bef");
                            }
                            whereArgs.addAll(valueList);
                            return String.format("AND TO_CHAR(%s,'yyyy-mm-dd hh24:mi:ss') >= ? AND TO_CHAR(%s,'yyyy-mm-dd hh24:mi:ss') < ?", jdbcName, jdbcName);
                        }
                        // Any query type other than 1 to 4 throws, and preview ends without
                        // running SQL.
                        throw new IllegalArgumentException("\u4e0d\u652f\u6301\u7684\u67e5\u8be2\u7c7b\u578b:" + queryType);
                    })
                    .collect(Collectors.joining(" "));
        }

        // The conditions begin with AND and are appended straight after the template SQL. The
        // inner GROUP BY a,b,c keeps each distinct combination once, so the outer SUM(c) or
        // COUNT(c) for each a,b works over distinct c values only, not over raw rows.
        String sql = String.format("SELECT %s FROM (SELECT %s FROM (%s %s %s) GROUP BY %s) GROUP BY %s",
                dataItemAggFuncField,
                dataItemAggField,
                querySql,
                dataItemConditionStr,
                queryItemConditionStr,
                dataItemAggField,
                dataItemColumn
        );

        log.info("\u67e5\u8be2sql:{}", sql);
        log.info("\u67e5\u8be2\u53c2\u6570:{}", whereArgs);

        List<Map<String, Object>> resultMapList;
        // The connection is closed by try-with-resources. Any failure, including one while opening
        // it, is logged with the SQL and rethrown as ServiceException.
        try (Connection conn = DBUtils.getConnection(datasourceService.getById(template.getDatasourceId()))) {
            SqlRunner sqlRunner = new SqlRunner(conn);
            resultMapList = sqlRunner.selectAll(sql, whereArgs.toArray());
        } catch (Exception ex) {
            log.error("{}\u8bed\u53e5\u6267\u884c\u5931\u8d25", sql, ex);
            throw new ServiceException("\u8bed\u53e5\u6267\u884c\u5931\u8d25");
        }
        log.info("\u67e5\u8be2\u7ed3\u679c:{}", resultMapList);
        // The aggregate expression, for example "SUM(c)", is returned so callers can locate that
        // column among the result map keys.
        return new DataStatisticsPreviewVo().setAggregateResultName(aggregateResult).setDataList(resultMapList);
    }


    /**
     * Runs in one transaction, rolled back on any exception.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void submit(DataStatisticsSchemeSubmitDto submitDto) {
        DataStatisticsTemplate template = dataStatisticsTemplateMapper.selectById(submitDto.getTemplateId());
        if (template == null) {
            throw new IllegalArgumentException("\u6a21\u677f\u4e0d\u5b58\u5728");
        }

        Long id = submitDto.getId();
        // A null id means a new scheme. A given id must match a stored scheme, or the method
        // throws before saving.
        if (id != null) {
            DataStatisticsScheme dbModel = getById(id);
            log.info("\u66f4\u65b0\u6a21\u677f\u65b9\u6848,\u539f\u65b9\u6848:{}", JsonUtil.toJson(dbModel));
            if (dbModel == null) {
                throw new IllegalArgumentException("\u6a21\u677f\u65b9\u6848\u4e0d\u5b58\u5728");
            }
        } else {
            log.info("\u65b0\u589e\u6a21\u677f\u65b9\u6848");
        }

        // Only the template link, name and id are set here. The scheme content is written
        // separately by updateConfig.
        DataStatisticsScheme dataStatisticsScheme = new DataStatisticsScheme()
                .setTemplateId(template.getId())
                .setSchemeName(submitDto.getSchemeName());
        dataStatisticsScheme.setId(id);

        saveOrUpdate(dataStatisticsScheme);
    }


    @Override
    public void updateConfig(DataStatisticsSchemeUpdateConfigDto updateConfigDto) {
        // The scheme must already exist, so configuration cannot be stored for an unsaved scheme.
        DataStatisticsScheme scheme = getById(updateConfigDto.getId());
        if (scheme == null) {
            throw new IllegalArgumentException("\u65b9\u6848\u4e0d\u5b58\u5728");
        }
        log.info("\u4fee\u6539\u524d\u65b9\u6848\u914d\u7f6e:{}", JsonUtil.toJson(scheme));
        // Serializes the config as given, without the field checks preview applies, and updates
        // only the scheme content column of the row with this id.
        update(new LambdaUpdateWrapper<DataStatisticsScheme>()
                .set(DataStatisticsScheme::getSchemeContent, JsonUtil.toJson(updateConfigDto.getConfig()))
                .eq(DataStatisticsScheme::getId, scheme.getId())
        );
    }
}
