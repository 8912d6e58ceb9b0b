/*
 * Declares the remote calls for working with data models on the drarara-basedata service: run a
 * model by code as a full list or as a page, fetch a model by id, read its display headers, and
 * check a model against a service type.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Model;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 通用取数模型公共的调用接口
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface ICommonModelClient {
    String API_PREFIX = "/client";
    String MODEL_JSON = "/client/getModelJson";
    String MODEL_JSON_PAGE = "/client/getModelJsonPage";
    String GET_MODEL_ID = "/client/getModelById";
    String GET_MODEL_SHOW_HEADER = "/client/getModelShowHeader";
    String CHK_MODEL_EXISTS = "/client/checkModelExists";

    /**
     * modelCode goes in the query string and the condition map goes as the JSON body;
     * getModelJsonPage takes the same inputs.
     */
    @PostMapping(MODEL_JSON)
    R<List<Map<String,Object>>> getModelJson(@RequestParam("modelCode") String modelCode, @RequestBody Map<String,String> queryCondition);

    @PostMapping(MODEL_JSON_PAGE)
    R<Map<String, Object>> getModelJsonPage(@RequestParam("modelCode") String modelCode, @RequestBody Map<String,String> queryCondition);

    @PostMapping(GET_MODEL_ID)
    R<Model> getModelById(@RequestParam("id") String id);

    /**
     * A GET keyed only by modelCode, so no query conditions are sent.
     */
    @GetMapping(GET_MODEL_SHOW_HEADER)
    R<List<Map<String, String>>> getShowHeadList(@RequestParam("modelCode") String modelCode);

    @GetMapping(CHK_MODEL_EXISTS)
    R<Boolean> checkModelExists(@RequestParam("modelCode") String modelCode, @RequestParam("serviceType") String serviceType);
}
