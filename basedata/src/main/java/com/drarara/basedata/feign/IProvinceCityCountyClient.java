package com.drarara.basedata.feign;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 省市县
 * 对外接口
 *
 */
@FeignClient(
	value = "drarara-basedata"
)
public interface IProvinceCityCountyClient {

	/**
	 * Shares the /client prefix on drarara-basedata with the other clients, so these paths must
	 * not collide with theirs.
	 */
	String API_PREFIX = "/client";
	String PROVINCE_CITY_COUNTY_NAME = API_PREFIX + "/province-city-county-name";
	String PROVINCE_CITY_NAME = API_PREFIX + "/province-city-name";
	String PROVINCE_VAL_LIST = API_PREFIX + "/province-value-list";
	String PROVINCE_CITY_VAL_LIST = API_PREFIX + "/province-city-value-list";
	/**
	 * The three key-map endpoints map a code value to its display name at province, city and
	 * county level respectively.
	 */
	String PROVINCE_VAL_KEY_MAP = API_PREFIX + "/province-value-key-map";
	String PROVINCE_CITY_VAL_KEY_MAP = API_PREFIX + "/province-city-value-key-map";
	String PROVINCE_CITY_COUNTY_VAL_KEY_MAP = API_PREFIX + "/province-city-county-value-key-map";
	/**
	 * Takes a single code parameter, whereas the name endpoints above take several codes packed
	 * into one string.
	 */
	String REGION_NAME_BY_CODE = API_PREFIX + "/region-name-by-code";

	/**
	 * 通过编码获得名称
	 *
	 * @param codes
	 * @return
	 */
	@GetMapping(PROVINCE_CITY_COUNTY_NAME)
	R<String> getNamesByCodes(@RequestParam("codes") String codes);

	/**
	 * 通过编码获得省市名称
	 * @param codes
	 * @return
	 */
	@GetMapping(PROVINCE_CITY_NAME)
	R<String> getProvinceCityName(@RequestParam("codes") String codes);


	/**
	 * 获取省值->  省名称
	 * @return
	 */
	@GetMapping(PROVINCE_VAL_KEY_MAP)
	R<Map<String,String>> getProvinceValKeyMap();

	/**
	 * 获取市值->  市名称
	 * @return
	 */
	@GetMapping(PROVINCE_CITY_VAL_KEY_MAP)
	R<Map<String,String>> getProvinceCityValKeyMap();

	/**
	 * 获取县值-> 县名称
	 * @return
	 */
	@GetMapping(PROVINCE_CITY_COUNTY_VAL_KEY_MAP)
	R<Map<String,String>> getProvinceCityCountyValKeyMap();

	/**
	 * 获取省值列表
	 * @return
	 */
	@GetMapping(PROVINCE_VAL_LIST)
	R<List<String>> getProvinceValList();

	/**
	 * 获取省-市值
	 * @return
	 */
	@GetMapping(PROVINCE_CITY_VAL_LIST)
	R<List<String>> getProvinceCityValList();

	/**
	 * 获取行政区划
	 * @param code
	 * @return
	 */
	@GetMapping(REGION_NAME_BY_CODE)
	R<String> getRegionNameByCode(@RequestParam("code") String code);
}
