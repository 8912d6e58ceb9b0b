/*
 * Generic read endpoints for data sets identified by modelCode. Each validates modelCode and trims
 * it. It then turns queryCondition into a JSONObject and into a string-valued map via
 * TransformUtils, and calls DataSetUtils with that map. getData takes a JSON body and returns only
 * the rows. The two title variants read query parameters, add the display header list from
 * getShowHeadList under "title", and put the rows, paged or unpaged, under "data".
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.basedata.util.TransformUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据集公共接口
 **/
@RestController
@RequestMapping("/v1/api/dataSet")
@PreAuth("permissionAll()")
@Slf4j
@Api(value = "数据集公共接口", tags = "数据集公共接口")
public class ApiDataSetController {
    @ApiLog("数据集获取数据接口")
    @RequestMapping(value = "/getData")
    @PreAuth("permissionAll()")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "数据集获取数据接口", notes = "数据集获取数据接口")
    public R getData(@RequestBody Map<String, Object> map) {
        // The cast throws ClassCastException if the body sends modelCode as a number or object
        // instead of a string.
        String modelCode = (String) map.get("modelCode");
        Object queryCondition = map.get("queryCondition");
        // With one argument, hasBlank is true for null, empty or whitespace-only text, so "  " is
        // rejected.
        if (StrUtil.hasBlank(modelCode)) {
            log.error("参数为空：modelCode={}", modelCode);
            return R.fail("参数为空：modelCode=" + modelCode);
        }
        // Trimming comes after the blank check, so " stu " is accepted and used as "stu".
        modelCode = modelCode.trim();
        // A missing condition becomes a bare Object, so parseObj receives a non-null bean with no
        // properties instead of null.
        if (queryCondition == null) {
            queryCondition = new Object();
        }
        JSONObject jsonObject = JSONUtil.parseObj(queryCondition);
        Map<String, String> conditionMap = TransformUtils.jsonToMapValueIsString(jsonObject);
        return R.data(DataSetUtils.getData(modelCode, conditionMap));
    }
    @ApiLog("数据集获取数据接口包含表头和数据 分页")
    @GetMapping(value = "/getDataTitlePage")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "数据集获取数据接口包含表头和数据 分页", notes = "数据集获取数据接口")
    public R getDataTitlePage(@RequestParam Map<String, Object> map) {
        // Here the map is built from query parameters, so queryCondition arrives as a String, and
        // parseObj reads it as JSON text, for example queryCondition={"grade":"2021"}.
        String modelCode = (String) map.get("modelCode");
        Object queryCondition = map.get("queryCondition");
        if (StrUtil.hasBlank(modelCode)) {
            log.error("参数为空：modelCode={}", modelCode);
            return R.fail("参数为空：modelCode=" + modelCode);
        }
        modelCode = modelCode.trim();
        if (queryCondition == null) {
            queryCondition = new Object();
        }
        JSONObject jsonObject = JSONUtil.parseObj(queryCondition);
        Map<String, String> conditionMap = TransformUtils.jsonToMapValueIsString(jsonObject);
        // Paged result as a map, whose layout DataSetUtils.getDataPage defines; headers are
        // fetched separately by model code.
        Map<String, Object> data = DataSetUtils.getDataPage(modelCode, conditionMap);
        List<Map<String, String>> showHeaders = DataSetUtils.getShowHeadList(modelCode);
        // The response body has the shape {title: headers, data: page}.
        Map<String,Object> resultMap = new HashMap<>();
        resultMap.put("title",showHeaders);
        resultMap.put("data",data);
        return R.data(resultMap);
    }
    @ApiLog("数据集获取数据接口包含表头和数据 不分页")
    @GetMapping(value = "/getDataTitle")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "数据集获取数据接口包含表头和数据 不分页", notes = "数据集获取数据接口")
    public R getDataTitle(@RequestParam Map<String, Object> map) {
        String modelCode = (String) map.get("modelCode");
        Object queryCondition = map.get("queryCondition");
        if (StrUtil.hasBlank(modelCode)) {
            log.error("参数为空：modelCode={}", modelCode);
            return R.fail("参数为空：modelCode=" + modelCode);
        }
        modelCode = modelCode.trim();
        if (queryCondition == null) {
            queryCondition = new Object();
        }
        JSONObject jsonObject = JSONUtil.parseObj(queryCondition);
        Map<String, String> conditionMap = TransformUtils.jsonToMapValueIsString(jsonObject);
        // Same flow as getDataTitlePage, except that all matching rows come back as a plain list
        // instead of a page map.
        List<Map<String, Object>> data =  DataSetUtils.getData(modelCode, conditionMap);
        List<Map<String, String>> showHeaders = DataSetUtils.getShowHeadList(modelCode);
        Map<String,Object> resultMap = new HashMap<>();
        resultMap.put("title",showHeaders);
        resultMap.put("data",data);
        return R.data(resultMap);
    }
}
