/*
 * Declares an OpenFeign client for major data on the drarara-basedata service: name and record
 * lookups by id, list queries, a save call and several name maps. Each method maps to one HTTP
 * call whose path is API_PREFIX plus a constant below, with results wrapped in R. The interface
 * keeps no state and its calls need no order.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.YxzynjbjDTO;
import com.drarara.basedata.entity.Major;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 专业表
 * 对外接口
 *
 */
@FeignClient(
	value = "drarara-basedata"
)
public interface IMajorClient {

    /**
     * Same /client prefix as the other basedata clients, so each path here must stay distinct from
     * theirs.
     */
    String API_PREFIX = "/client";
	String MAJOR_NAME = API_PREFIX + "/major-name";
	String MAJOR_LIST = API_PREFIX + "/major-list";
	String MAJOR_LIST_BY_TENANT_ID = API_PREFIX + "/major-list-by-tenant-id";
	String SAVE_MAJOR = API_PREFIX + "/save-major";
	String MAJOR_BY_ID = API_PREFIX + "/major-by-id";
	String DEPT_MAJOR_LIST = API_PREFIX + "/dept-major-list";
	/**
	 * The three map endpoints return lookups keyed by String; the direction map holds Long values,
	 * the other two hold String.
	 */
	String DEPT_MAJOR_NAME_MAP = API_PREFIX + "/dept-major-name-map";
	String MAJOR_LEVEL_NAME_MAP = API_PREFIX + "/major-level-name-map";
	String MAJOR_DIRECTION_NAME_MAP = API_PREFIX + "/major-direction-name-map";

	/**
	 * 通过id对应专业名称
	 * @param id
	 * @return
	 */
	@GetMapping(MAJOR_NAME)
	R<String> getMajorName(@RequestParam("id") Long id);

	/**
	 * 获取专业数据
	 */
	@GetMapping(MAJOR_LIST)
	R<List<Major>> getMajorList(@RequestBody Major major);

	/**
	 * Narrows the list to one tenant through the tenantId query parameter.
	 */
	@GetMapping(MAJOR_LIST_BY_TENANT_ID)
	R<List<Major>> getMajorListByTenantId(@RequestParam("tenantId") String tenantId);

	/**
	 * 保存专业数据
	 * @param major
	 * @return
	 */
	@PostMapping(SAVE_MAJOR)
	R saveMajor(@RequestBody Major major);

	/**
	 * 通过id获取专业
	 * @param id
	 * @return
	 */
	@GetMapping(MAJOR_BY_ID)
	R<Major> getMajorById(@RequestParam("id") Long id);

	/**
	 * 获取专业集合
	 * @return
	 */
	@GetMapping(DEPT_MAJOR_LIST)
	R<List<YxzynjbjDTO>> getDeptMajorList();

	/**
	 * 获取部门专业名称映射
	 * @return
	 */
	@GetMapping(DEPT_MAJOR_NAME_MAP)
	R<Map<String,String>> getDeptMajorNameMap();

	/**
	 * 根据租户 获得专业层次名称
	 * @param tenantId
	 * @return
	 */
	@GetMapping(MAJOR_LEVEL_NAME_MAP)
	R<Map<String,String>> getMajorLevelNameMap(@RequestParam("tenantId") String tenantId);

	/**
	 * 获取专业方向名称
	 * @return
	 */
	@GetMapping(MAJOR_DIRECTION_NAME_MAP)
	R<Map<String,Long>> getMajorDirectionNameMap();

}
