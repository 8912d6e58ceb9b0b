/*
 * Serves model data to other services over HTTP. Record export and paging go to
 * CommonExcelService, model entities are read through IModelService behind a cache, and existence
 * checks count matching models. Each method wraps its result in R. A SQLException from the export
 * service is printed and turned into a failure R instead of being thrown to the caller.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Model;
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
 * 通用模型接口
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class CommonModelClient implements ICommonModelClient {

	/**
	 * Source of exported model rows, paged results and the header list shown for a model.
	 */
	private CommonExcelService excelService;

	private IModelService iModelService;

	private IModelFieldService iModelFieldService;

	/**
	 * 获取模型通用数据
	 *
	 * @param modelCode
	 * @param paramsMap
	 * @return
	 */
	@Override
	@PostMapping("/client/getModelJson")
	public R<List<Map<String, Object>>> getModelJson(String modelCode, Map<String, String> paramsMap) {
		List<Map<String, Object>> mapList;
		try {
			// If exportDataForMap throws a SQLException, the stack trace is printed and control
			// falls through to the failure result below, so callers never see the exception.
			mapList = excelService.exportDataForMap(modelCode, paramsMap);
			return R.data(mapList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return R.fail("feign调用出错");
	}

	/**
	 * 分页获取模型通用数据
	 *
	 * @param modelCode
	 * @param paramsMap
	 * @return
	 */
	@Override
	@PostMapping("/client/getModelJsonPage")
	public R<Map<String, Object>> getModelJsonPage(String modelCode, Map<String, String> paramsMap) {
		// Defaults apply unless paramsMap overrides them. For example, {"size":"20"} gives size 20
		// with current 1 and an empty dbType. A non-numeric size or current throws
		// NumberFormatException here, outside the try, so the SQLException handler does not catch
		// it.
		int size = 150;
		int current = 1;
		String dbType = "";
		if (paramsMap.containsKey("size")) {
			size = Integer.parseInt(paramsMap.get("size"));
		}
		if (paramsMap.containsKey("current")) {
			current = Integer.parseInt(paramsMap.get("current"));
		}
		if (paramsMap.containsKey("dbType")) {
			// dbType is lowercased before it reaches the service, so "MySQL" and "mysql" are
			// treated the same.
			dbType = paramsMap.get("dbType").toLowerCase();
		}
		try {
			Map<String, Object> pageJson = excelService.getPageJson(modelCode, paramsMap, current, size, dbType);
			return R.data(pageJson);
		} catch (SQLException throwables) {
			throwables.printStackTrace();
			return R.fail("feign调用出错");
		}
	}

	/**
	 * 根据模型id查询模型
	 *
	 * @param id
	 * @return
	 */
	@Override
	@PostMapping("/client/getModelById")
	public R getModelById(String id) {
		// hasBlank is true for a null, empty or whitespace-only id, so those return a failure
		// before Long.valueOf runs. A non-numeric id still throws at Long.valueOf.
		if (StrUtil.hasBlank(id)) {
			return R.fail("参数为空：id=" + id);
		}
		// The model is cached in the "basedata:model" cache under the "modelId:" prefix plus the
		// id. The database loader runs only on a cache miss.
		Model model = CacheUtil.get("basedata:model", "modelId:", id, () -> iModelService.getById(Long.valueOf(id)));
		return R.data(model);
	}

	/**
	 * 根据modelCode 查字段名称 、 字段内容
	 *
	 * @param modelCode
	 * @return
	 */
	@Override
	@GetMapping("/client/getModelShowHeader")
	public R<List<Map<String, String>>> getShowHeadList(@RequestParam("modelCode") String modelCode) {
		if (StrUtil.hasBlank(modelCode)) {
			return R.fail("参数为空：modelCode=" + modelCode);
		}
		return R.data(excelService.getShowHeadList(modelCode));
	}

	/**
	 * 检查模型是否存在
	 *
	 * @param modelCode
	 * @param serviceType
	 * @return
	 */
	@Override
	@PostMapping("/client/checkModelExists")
	public R<Boolean> checkModelExists(String modelCode, String serviceType) {
		// The serviceType condition is added only when serviceType is non-blank, while modelCode
		// is always matched. For example, modelCode "A" with an empty serviceType counts models
		// with code "A" under any service type.
		Integer cnt = iModelService.count(Wrappers.<Model>lambdaQuery()
				.eq(StrUtil.isNotBlank(serviceType), Model::getServiceTypeId, serviceType)
				.eq(Model::getModelCode, modelCode));
		return R.data(cnt > 0);
	}

}
