/*
 * Holds a statistics preview: the aggregate result field name and the queried rows, each a map of
 * String keys to values.
 */
package com.drarara.basedata.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class DataStatisticsPreviewVo {
    /**
     * 聚合结果字段名称
     */
    @ApiModelProperty(value = "聚合结果字段名称")
    private String aggregateResultName;

    /**
     * 查询数据list
     */
    @ApiModelProperty(value = "查询数据list")
    private List<Map<String, Object>> dataList;
}
