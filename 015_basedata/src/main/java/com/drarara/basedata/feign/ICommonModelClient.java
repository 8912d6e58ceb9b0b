/*
 * Declares an OpenFeign client for model-driven queries on drarara-basedata. A model code selects
 * the model, and a map of string conditions is posted as the JSON body to get either a list of row
 * maps or a single paged result map. The other calls fetch a Model record or the header list, each
 * reply wrapped in R.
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

@FeignClient(
        value = "drarara-basedata"
)
public interface ICommonModelClient {
    String API_PREFIX = "/client";

    String MODEL_JSON = API_PREFIX + "/getModelJson";
    String MODEL_JSON_PAGE = API_PREFIX + "/getModelJsonPage";
    String GET_MODEL_ID = API_PREFIX + "/getModelById";
    String GET_MODEL_SHOW_HEADER = API_PREFIX + "/getModelShowHeader";

    @PostMapping(MODEL_JSON)
    R<List<Map<String, Object>>> getModelJson(@RequestParam("modelCode") String modelCode, @RequestBody Map<String, String> conditions);

    @PostMapping(MODEL_JSON_PAGE)
    R<Map<String,Object>> getModelJsonPage(@RequestParam("modelCode") String modelCode, @RequestBody Map<String, String> conditions);

    /**
     * The Java parameter is called modelCode, but it is sent as the query parameter id, so the
     * service reads it as id.
     */
    @PostMapping(GET_MODEL_ID)
    R<Model> getModelById(@RequestParam("id") String modelCode);

    @GetMapping(GET_MODEL_SHOW_HEADER)
    R<java.util.List<java.util.Map<java.lang.String,java.lang.String>>> getShowHeadList(@RequestParam("modelCode") String modelCode);
}
