/*
 * Declares an OpenFeign client for region data on drarara-basedata. It returns names for a
 * comma-separated list of codes, a name for one code, and province or province-city lists as
 * either value lists or key maps. Each call is a GET under API_PREFIX whose result arrives inside
 * R, and none depends on another call or on shared state.
 */
package com.drarara.basedata.feign;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 省市区Feign接口
 * @ClassName IProvinceCityCountyClient
 */
@FeignClient(
        value = "drarara-basedata"
)
public interface IProvinceCityCountyClient {

    String API_PREFIX = "/client";

    /**
     * The constant names say VAL while the paths spell value, as in province-value-list, so edit
     * the constant and its path together.
     */
    String PROVINCE_CITY_COUNTY_NAME = API_PREFIX + "/province-city-county-name";
    String PROVINCE_VAL_LIST = API_PREFIX + "/province-value-list";
    String PROVINCE_CITY_VAL_LIST = API_PREFIX + "/province-city-value-list";
    String PROVINCE_VAL_KEY_MAP = API_PREFIX + "/province-value-key-map";
    String PROVINCE_CITY_VAL_KEY_MAP = API_PREFIX + "/province-city-value-key-map";
    String REGION_NAME_BY_CODE = API_PREFIX + "/region-name-by-code";

    /**
     * 根据字符串获取省市区名称
     * @param codes 字符串，逗号分隔
     * @return 返回分号分隔的省市区名称
     */
    @GetMapping(PROVINCE_CITY_COUNTY_NAME)
    R<String> getNamesByCodes(@RequestParam("codes") String codes);

    /**
     * 获得省列表
     * @return 返回省列表 key:value 映射关系
     */
    @GetMapping(PROVINCE_VAL_KEY_MAP)
    R<Map<String ,String>> getProvinceValKeyMap();

    /**
     * 获得省市列表
     * @return 返回省市列表 key:value 映射关系
     */
    @GetMapping(PROVINCE_CITY_VAL_KEY_MAP)
    R<Map<String ,String>> getProvinceCityValKeyMap();

    /**
     * 获得省列表Value
     * @return
     */
    @GetMapping(PROVINCE_VAL_LIST)
    R<List<String>> getProvinceValList();

    /**
     * 获得省市区列表Value
     * @return List<String>
     */
    @GetMapping(PROVINCE_CITY_VAL_LIST)
    R<List<String>> getProvinceCityValList();

    /**
     * Unlike getNamesByCodes, this takes a single code, sent as the query parameter code.
     */
    @GetMapping(REGION_NAME_BY_CODE)
    R<String> getRegionNameByCode(@RequestParam("code") String code);
}
