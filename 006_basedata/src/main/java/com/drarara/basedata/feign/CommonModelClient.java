/*
 * Gives other services access to configured data models. It exports a model's rows as maps,
 * returns them as a paged JSON structure, and looks up models, their fields and their displayed
 * header columns. Data queries go through the Excel service, and a SQLException there becomes a
 * failed R with a fixed message instead of propagating. Field lists and models fetched by id go
 * through CacheUtil, so repeated calls with the same id can be answered from the cache without
 * touching the services.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.entity.Model;
import com.drarara.basedata.entity.ModelField;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.IModelFieldService;
import com.drarara.basedata.service.IModelService;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 公共模块表 服务实现类
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class CommonModelClient implements ICommonModelClient {

	private CommonExcelService excelService;
	private IModelService iModelService;
	private IModelFieldService iModelFieldService;

	@PostMapping("/client/getModelJson")
	public R<List<Map<String, Object>>> getModelJson(String modelCode, Map<String, String> paramsMap) {
		try {
			// Only SQLException is caught; it is printed and control falls through to the failure
			// result below.
			List<Map<String, Object>> mapList = excelService.exportDataForMap(modelCode,paramsMap);
			return R.data(mapList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return R.fail("feign\u8c03\u7528\u51fa\u9519");
	}

	@PostMapping("/client/getModelJsonPage")
	public R<Map<String, Object>> getModelJsonPage(String modelCode, Map<String, String> paramsMap) {
		// The defaults are page 1 of size 10 with an empty dbType. For example, {size:"20"} gives
		// size 20 and current 1. A non-numeric size or current throws NumberFormatException, which
		// the catch below does not handle.
		int size=10;
		int current=1;
		String dbType="";
		if (paramsMap.containsKey("size")){
			size=Integer.parseInt(paramsMap.get("size"));
		}
		if (paramsMap.containsKey("current")){
			current=Integer.parseInt(paramsMap.get("current"));
		}
		if (paramsMap.containsKey("dbType")){
			// dbType is lower-cased so "MySQL" and "mysql" reach the service alike; the whole
			// paramsMap, still holding these keys, is passed on as well.
			dbType=StrUtil.nullToEmpty(paramsMap.get("dbType")).toLowerCase();
		}
		try {
			Map<String, Object> pageJson = excelService.getPageJson(modelCode, paramsMap,current,size,dbType);
			return R.data(pageJson);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return R.fail("feign\u8c03\u7528\u51fa\u9519");
	}

	@PostMapping("/client/getModelByCode")
	public R<Model> getModelByCode(String modelCode) {
		if(StrUtil.hasBlank(modelCode)){
			return R.fail("\u53c2\u6570\u4e3a\u7a7a\uff1amodelCode="+modelCode);
		}
		return R.data(iModelService.getByModelCode(modelCode));
	}

	@PostMapping("/client/modelField")
	public R<List<ModelField>> modelField(String modelId) {
		if(StrUtil.hasBlank(modelId)){
			return R.fail("\u53c2\u6570\u4e3a\u7a7a\uff1amodelId="+modelId);
		}
		// The cache is named "basedata:modelField" and the key is "modelFieldList:" plus the model
		// id. The loader runs only on a cache miss, and a non-numeric id makes Long.valueOf throw
		// there.
		return R.data(CacheUtil.get("basedata:modelField", "modelFieldList:", modelId, ()-> iModelFieldService.getModelFieldListByModelId(Long.valueOf(modelId))));
	}

	@PostMapping("/client/getModelById")
	public R getModelById(String id) {
		if(StrUtil.hasBlank(id)){
			return R.fail("\u53c2\u6570\u4e3a\u7a7a\uff1aid="+id);
		}
		// This uses the same cache pattern as modelField, in cache "basedata:model" under key
		// "modelId:" plus the id.
		return R.data(CacheUtil.get("basedata:model","modelId:",id,()->iModelService.getById(Long.valueOf(id))));
	}

	/**
	 * 获取模型配置的显示列
	 *
	 * @param modelCode 模型编码
	 * @return List
	 */
	@GetMapping("/client/getModelShowHeader")
	public R<List<Map<String, String>>> getShowHeadList(@RequestParam("modelCode") String modelCode) {
		if(StrUtil.hasBlank(modelCode)) {
			return R.fail("\u53c2\u6570\u4e3a\u7a7a\uff1amodelCode=" + modelCode);
		}
		return R.data(excelService.getShowHeadList(modelCode));
	}
}
