/*
 * Serves model-driven data over /client endpoints: CommonExcelService exports a model's rows,
 * pages them and builds headers, while IModelService answers Model lookups and existence checks.
 * Each data method that can throw SQLException prints the stack trace and returns R.fail with a
 * generic message rather than propagating the error. Model lookup by id goes through the cache, so
 * a Model is loaded from the database only on a cache miss.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.constant.CacheConstant;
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
 * 公共模型表 远程调用接口
 */
@ApiIgnore()
@RestController
@AllArgsConstructor
public class CommonModelClient implements ICommonModelClient {

	private CommonExcelService excelService;
	private IModelService iModelService;
	private IModelFieldService iModelFieldService;


	/**
	 * @Description:获取模型json数据
	 **/
	@PostMapping("/client/getModelJson")
	public R<List<Map<String, Object>>> getModelJson(String modelCode, Map<String, String> paramsMap) {
		try {
			// paramsMap is forwarded unchanged as the query parameters for the model export.
			List<Map<String, Object>> mapList = excelService.exportDataForMapSqlRunner(modelCode,paramsMap);
			return R.data(mapList);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return R.fail("feign调用出错");
	}

	/**
	 * @Description:Feign调用分页获取数据
	 **/
	@PostMapping("/client/getModelJsonPage")
	@Override
	public R<Map<String, Object>> getModelJsonPage(String modelCode, Map<String, String> paramsMap) {
		// The defaults are page 1 with 150 rows and an empty dbType. For example,
		// {"size":"20","current":"3","dbType":"MySQL"} gives page 3 with 20 rows and dbType
		// "mysql". A non-numeric size or current throws NumberFormatException, which the catch
		// below does not handle.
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
			dbType = paramsMap.get("dbType").toLowerCase();
		}
		try {
			// The full paramsMap, including the paging keys, is passed along with the parsed
			// values.
			Map<String, Object> pageJson = excelService.getPageJson(modelCode, paramsMap, current, size, dbType);
			return R.data(pageJson);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return R.fail("feign调用出错");
	}

	@Override
	@PostMapping("/client/getModelById")
	public R getModelById(String id)
	{
		// A blank id fails here, before Long.valueOf could be reached.
		if(StrUtil.hasBlank(id)){ return R.fail("参数为空：id="+id); }
		// The entry is looked up in the model cache under the id key. The loader runs only on a
		// miss, and a non-numeric id makes Long.valueOf throw.
		Model model = CacheUtil.get(CacheConstant.MODEL_ALL_CACHE,CacheConstant.MODEL_ID_CACHE,id, ()->{
			return iModelService.getById(Long.valueOf(id));
		});
		return R.data(model);
	}

	@GetMapping("/client/getModelShowHeader")
	public R<List<Map<String,String>>> getShowHeadList(@RequestParam("modelCode") String modelCode){
		if(StrUtil.hasBlank(modelCode)){ return R.fail("参数为空：modelCode="+modelCode); }
		return R.data(excelService.getShowHeadList(modelCode));
	}

	@PostMapping("/client/checkModelExists")
	@Override
	public R<Boolean> checkModelExists(String modelCode, String serviceType)
	{
		// The service type filter is added only when serviceType is non-blank. The model code is
		// always matched.
		Long cnt = iModelService.count(Wrappers.<Model>lambdaQuery()
			.eq(StrUtil.isNotBlank(serviceType), Model::getServiceTypeId,serviceType)
			.eq(Model::getModelCode,modelCode)
		);
		return R.data(cnt > 0);
	}

	@Override
	@PostMapping("/client/getExportDataForEncrypt")
	public R<List<List<Object>>> getExportDataForEncrypt(String modelCode, Map<String, String> paramsMap){
		try {
			return R.data(excelService.exportDataForEncrypt(modelCode,paramsMap));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return R.fail("feign调用出错");
	}

	@Override
	@PostMapping("/client/queryExportHeaderByTable")
	public R<List<List<String>>> queryExportHeaderByTable(Long modelId){
		return R.data(excelService.queryExportHeaderByTable(modelId));
	}
}
