/*
 * Reads school calendar data from the drarara-basedata service over HTTP GET. The current term and
 * the list of recent school years need no arguments. The school-year and semester maps are fetched
 * per tenant through the tenantId query parameter.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.SchoolCalendar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "drarara-basedata")
public interface ISchoolCalendarClient {

    String API_PREFIX = "/client";
    /**
     * These paths mix camel case, underscores and hyphens. Each string must stay exactly as the
     * server maps it.
     */
    String GET_NOW_SCHOOLTERM = API_PREFIX + "/getNowSchoolTerm";
    String GET_RECENTLY_YEARS = API_PREFIX + "/get_recently_years";
    String GET_SCHOOL_YEAR_MAP_BY_TENANT_ID = API_PREFIX + "/get-school-year-map-by-tenant-id";
    String GET_SEMESTER_MAP_BY_TENANT_ID = API_PREFIX + "/get-semester-map-by-tenant-id";

    @GetMapping(GET_NOW_SCHOOLTERM)
    R<SchoolCalendar> getNowSchoolTerm();

    /**
     * 获取现在学年到前n年的学年（n：申请设置定义的最远的学年年份）
     */
    @GetMapping(GET_RECENTLY_YEARS)
    R<List<HashMap<String, Object>>> getRecentlyYears();

    /**
     * 获取学年和年份的映射
     */
    @GetMapping(GET_SCHOOL_YEAR_MAP_BY_TENANT_ID)
    R<Map<String, String>> getSchoolYearMap(@RequestParam("tenantId") String tenantId);

    /**
     * 获取学期的映射
     */
    @GetMapping(GET_SEMESTER_MAP_BY_TENANT_ID)
    R<Map<String, String>> getSemesterMap(@RequestParam("tenantId") String tenantId);

}
