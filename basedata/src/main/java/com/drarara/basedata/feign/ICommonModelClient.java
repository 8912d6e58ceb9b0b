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

/**
 * 通用模块服务调用接口
 */
@FeignClient(
	value = "drarara-basedata"
)
public interface ICommonModelClient {

	/**
	 * Every path below is built from this prefix, so changing it moves all of them at once. Feign
	 * sends each full path exactly as written, so it has to equal the server-side mapping
	 * character for character.
	 */
	String API_PREFIX = "/client";
	String MODEL_JSON = API_PREFIX + "/getModelJson";
	/**
	 * This takes the same modelCode and body map as MODEL_JSON and differs only in path and result
	 * shape: a map here, a row list there.
	 */
	String MODEL_JSON_PAGE = API_PREFIX + "/getModelJsonPage";
	String GET_MODEL_ID = API_PREFIX + "/getModelById";
	String GET_MODEL_SHOW_HEADER = API_PREFIX + "/getModelShowHeader";
	String CHK_MODEL_EXISTS = API_PREFIX + "/checkModelExists";
	/**
	 * Export data is keyed by modelCode. The matching header query below is keyed by a numeric
	 * model id, so a caller needs both values to build one export.
	 */
	String GET_EXPORT_DATA_FOR_ENCRYPT = API_PREFIX + "/getExportDataForEncrypt";
	String QUERY_EXPORT_HEADER_BY_TABLE = API_PREFIX + "/queryExportHeaderByTable";


	/**
	 *  查询模型数据
	 * 	@param modelCode 模型编码
	 * 	@param paramMap 查询条件
	 * 	@return 模型数据
	 */
	@PostMapping(MODEL_JSON)
	R<List<Map<String, Object>>> getModelJson(@RequestParam("modelCode") String modelCode, @RequestBody Map<String, String> paramMap);

	/**
	 * 查询模型数据(分页)
	 * 	@param modelCode 模型编码
	 * 	@param paramMap 查询条件
	 * 	@return 模型数据
	 */
	@PostMapping(MODEL_JSON_PAGE)
	R<Map<String,Object>> getModelJsonPage(@RequestParam("modelCode") String modelCode, @RequestBody Map<String, String> paramMap);

    /**
     *  查询模型数据
     * 	@param id id
     * 	@return 模型数据
     */
    @PostMapping(GET_MODEL_ID)
    R<Model> getModelById(@RequestParam("id") String id);

	/**
	 *  查询模型显示表头
	 * 	@param modelCode 模型code
	 * 	@return 表头列表
	 */
	@GetMapping(GET_MODEL_SHOW_HEADER)
    R<List<Map<String, String>>> getShowHeadList(@RequestParam("modelCode") String modelCode);

	/**
	 *  校验模型是否存在
	 * 	@param modelCode 模型编码
	 * 	@param serviceType 服务类型
	 * 	@return 是否存在
	 */
	@PostMapping(CHK_MODEL_EXISTS)
	R<Boolean> checkModelExists(@RequestParam("modelCode") String modelCode, @RequestParam("serviceType") String serviceType);

	/**
	 * 获取导出数据(参数加密处理)
	 * @param modelCode 模型编码
	 * @param params 查询条件
	 * @return 导出数据
	 */
	@PostMapping(GET_EXPORT_DATA_FOR_ENCRYPT)
	R<List<List<Object>>> getExportDataForEncrypt(@RequestParam("modelCode") String modelCode, @RequestBody Map<String, String> params);

	/**
	 * The model id travels as a query parameter, not a body. The header comes back as a nested
	 * list of strings, the same nesting as the export data.
	 */
	@PostMapping(QUERY_EXPORT_HEADER_BY_TABLE)
	R<List<List<String>>> queryExportHeaderByTable(@RequestParam("modelId") Long modelId);

}
