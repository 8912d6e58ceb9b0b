package com.drarara.basedata.service;

import com.baomidou.mybatisplus.generator.config.po.TableField;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * <p>
 * 数据统计表模板表数据源
 * </p>
 *
 */
public interface IDataTemplateDatasourceService {

    /**
     * 检查并获取模板表字段
     *
     * @param templateId 模板编号
     * @param tableName  表名
     * @return 映射
     */
    Map<String, TableField> checkAndGetTemplateTableField(Long templateId, String tableName);


    /**
     * 检查JDBC字段
     *
     * @param templateId       模板编号
     * @param tableName        表名
     * @param queryStrings     查询字符串
     * @param keyFieldMapping
     */
    <T> void jdbcFieldCheck(Long templateId, String tableName, List<T> queryStrings, Function<T, String> keyFieldMapping);

    /**
     * 检查JDBC字段
     *
     * @param tableName        表名
     * @param fieldsMap        表字段信息
     */
    void jdbcFieldCheck(String tableName, Map<String,TableField> fieldsMap);
}
