/*
 * Declares the drarara-basedata endpoints that turn province, city and county codes into names,
 * and that expose the province and city value lists and value maps. Every call is a GET. The name
 * lookups take one string that can carry several codes, and the list and map calls take no
 * arguments, so their results depend only on the server's data.
 */
package com.drarara.basedata.feign;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient("drarara-basedata")
public interface IProvinceCityCountyClient {
    String API_PREFIX = "/client";
    /**
     * The codes parameter is one string, so several codes arrive at the server as a single query
     * value and come back as one combined name string.
     */
    String PROVINCE_CITY_COUNTY_NAME = API_PREFIX + "/province-city-county-name";
    String PROVINCE_CITY_NAME = API_PREFIX + "/province-city-name";
    /**
     * The list paths return only values, while PROVINCE_VAL_KEY_MAP and PROVINCE_CITY_VAL_KEY_MAP
     * return String-to-String maps for the same province and city data; callers needing both sides
     * should use the map variants.
     */
    String PROVINCE_VAL_LIST = API_PREFIX + "/province-value-list";
    String PROVINCE_CITY_VAL_LIST = API_PREFIX + "/province-city-value-list";
    String PROVINCE_VAL_KEY_MAP = API_PREFIX + "/province-value-key-map";
    String PROVINCE_CITY_VAL_KEY_MAP = API_PREFIX + "/province-city-value-key-map";
    /**
     * This lookup sends its input under the parameter name code, not codes as the other name
     * lookups do, so the server must read exactly that name.
     */
    String REGION_NAME_BY_CODE = API_PREFIX + "/region-name-by-code";
    /**
     * 根据编号获取省市县的名称，多个id使用逗号隔开
     * @param codes
     * @return
     */
    @GetMapping(PROVINCE_CITY_COUNTY_NAME)
    R<String> getNamesByCodes(@RequestParam("codes") String codes);

    /**
     * 根据省市Value值获取省市名称，用横杠分割
     *
     * @param codes
     * @return
     */
    @GetMapping(PROVINCE_CITY_NAME)
    R<String> getProvinceCityName(@RequestParam("codes") String codes);

    /**
     * 获取省市表的省
     * @return
     */
    @GetMapping(PROVINCE_VAL_KEY_MAP)
    R<Map<String,String>> getProvinceValKeyMap();

    /**
     *
     * 获取省市表的市
     * @return
     */
    @GetMapping(PROVINCE_CITY_VAL_KEY_MAP)
    R<Map<String,String>> getProvinceCityValKeyMap();

    /**
     * 获取省value值
     * @return
     */
    @GetMapping(PROVINCE_VAL_LIST)
    R<List<String>> getProvinceValList();

    /**
     * 获取市value值
     * @return
     */
    @GetMapping(PROVINCE_CITY_VAL_LIST)
    R<List<String>> getProvinceCityValList();

    /**
     * 根据省市区code码获取名称，多个code使用逗号隔开
     * @param code
     * @return
     */
    @GetMapping(REGION_NAME_BY_CODE)
    R<String> getRegionNameByCode(@RequestParam("code") String code);
}
