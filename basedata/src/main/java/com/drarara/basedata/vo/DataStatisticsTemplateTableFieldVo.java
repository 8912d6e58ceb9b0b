package com.drarara.basedata.vo;

import com.drarara.basedata.entity.DataStatisticsTemplateField;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Pairs a template's configured field entities with the names of fields it does not include;
 * Lombok makes each setter return this for chaining.
 */
@Data
@Accessors(chain = true)
public class DataStatisticsTemplateTableFieldVo {
    /**
     * 数据统计模板字段配置实体对象list
     */
    @ApiModelProperty(value = "已配置字段")
    private List<DataStatisticsTemplateField> includeList;

    /**
     * 数据统计模板字段配置未包含字段数组
     */
    @ApiModelProperty(value = "未包含字段")
    private List<String> notIncludeList;
}
