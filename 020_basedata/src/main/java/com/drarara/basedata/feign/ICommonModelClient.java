/*
 * Declares the drarara-basedata endpoints for data models addressed by a model code. They fetch
 * model rows as maps, fetch a paged result, load a Model by id, read the header columns to show,
 * and check whether a model exists. For the two data calls the model code goes as a query
 * parameter and the filters go as a JSON body of string pairs, so both parts are sent together.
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

@FeignClient("drarara-basedata")
public interface ICommonModelClient {
    String API_PREFIX = "/client";
    String MODEL_JSON = API_PREFIX + "/getModelJson";
    String MODEL_JSON_PAGE = API_PREFIX + "/getModelJsonPage";
    String GET_MODEL_ID = API_PREFIX + "/getModelById";
    String GET_MODEL_SHOW_HEADER = API_PREFIX + "/getModelShowHeader";
    String CHK_MODEL_EXISTS = API_PREFIX + "/checkModelExists";

    @PostMapping(MODEL_JSON)
    R<List<Map<String,Object>>> getModelJson(@RequestParam("modelCode") String modelCode,@RequestBody Map<String, String> paramsMap);

    /**
     * Unlike getModelJson, which returns a list of rows, this returns a single map, so the rows
     * and any paging data arrive together under keys set by the server.
     */
    @PostMapping(MODEL_JSON_PAGE)
    R<Map<String,Object>> getModelJsonPage(@RequestParam("modelCode") String model, @RequestBody Map<String, String> paramsMap);

    @PostMapping(GET_MODEL_ID)
    R<Model> getModelById(@RequestParam("id") String id);

    @GetMapping(GET_MODEL_SHOW_HEADER)
    R<List<Map<String,String>>> getShowHeadList(@RequestParam("modelCode") String modelCode);

    /**
     * Both modelCode and serviceType travel as query parameters even though this is a POST; like
     * getModelById, it sends no request body.
     */
    @PostMapping(CHK_MODEL_EXISTS)
    R<Boolean> checkModelExists(@RequestParam("modelCode") String testModel, @RequestParam("serviceType") String serviceType);
}
