/*
 * Declares an OpenFeign client for major data on drarara-basedata. It offers name and record
 * lookups by Long id, lists filtered by a Major probe or by a tenant id, a save call, and
 * department-major summaries as a DTO list or a string map. Every call maps to one HTTP request on
 * a path under API_PREFIX and returns its payload in R.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 专业Feign接口
 *
 * @ClassName IMajorClient
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface IMajorClient {
    String API_PREFIX = "/client";
    String MAJOR_NAME = API_PREFIX + "/major-name";
    String MAJOR_LIST = API_PREFIX + "/major-list";
    String MAJOR_LIST_BY_TENANT_ID = API_PREFIX + "/major-list-by-tenant-id";

    String SAVE_MAJOR = API_PREFIX + "/save-major";
    String MAJOR_BY_ID = API_PREFIX + "/major-by-id";
    String DEPT_MAJOR_LIST = API_PREFIX + "/dept-major-list";
    String DEPT_MAJOR_NAME_MAP = API_PREFIX + "/dept-major-name-map";

    /**
     * Both id lookups, this one and getMajorById, send the Long as the query parameter id.
     */
    @GetMapping(MAJOR_NAME)
    R<String> getMajorName(@RequestParam("id") Long id);

    @GetMapping(MAJOR_LIST)
    R<List<Major>> getMajorList(@RequestBody Major queryMajor);

    /**
     * tenantId travels as a String query parameter, not a number.
     */
    @GetMapping(MAJOR_LIST_BY_TENANT_ID)
    R<List<Major>> getMajorListByTenantId(@RequestParam("tenantId") String tenantId);

    @GetMapping(SAVE_MAJOR)
    R saveMajor(@RequestBody Major queryMajor);

    @GetMapping(MAJOR_BY_ID)
    R<Major> getMajorById(@RequestParam("id") Long id);

    /**
     * 获取院系，专业信息
     *
     */
    @GetMapping(DEPT_MAJOR_LIST)
    R<List<YxzynjbjDTO>> getDeptMajorList();

    @GetMapping(DEPT_MAJOR_NAME_MAP)
    R<Map<String, String>> getDeptMajorNameMap();
}
