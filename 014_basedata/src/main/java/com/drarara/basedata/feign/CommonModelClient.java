/*
 * Serves model-driven data through CommonExcelService: a full export as a list of row maps, a
 * paged variant, and the header list of a model code. It also serves a Model looked up by id
 * through a cache. SQLExceptions from the export service are printed and turned into a fixed
 * R.fail message, so callers get no exception detail.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;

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

@ApiIgnore()
@RestController
@AllArgsConstructor
public class CommonModelClient implements ICommonModelClient {

    private CommonExcelService excelService;

    private IModelService iModelService;

    private IModelFieldService iModelFieldService;

    @Override
    @PostMapping("/client/getModelJson")
    public R<List<Map<String, Object>>> getModelJson(String modelCode, Map<String, String> paramsMap) {
        try {
            List<Map<String, Object>> mapList = excelService.exportDataForMap(modelCode, paramsMap);
            return R.data(mapList);
        } catch (SQLException e) {
            // Only the stack trace is printed; the SQLException itself is not passed back to the
            // caller.
            e.printStackTrace();
            return R.fail("feign调用出错");
        }
    }

    @Override
    @PostMapping("/client/getModelJsonPage")
    public R<Map<String, Object>> getModelJsonPage(String modelCode, Map<String, String> paramsMap) {
        // Paging falls back to page 1, size 10 and an empty dbType when the map lacks those keys.
        int size = 10;
        int current = 1;
        String dbType = "";
        // Integer.parseInt throws NumberFormatException on a non-numeric size or current value,
        // and that exception is not caught here.
        if (paramsMap.containsKey("size")) size = Integer.parseInt(paramsMap.get("size"));
        if (paramsMap.containsKey("current")) current = Integer.parseInt(paramsMap.get("current"));
        // nullToEmpty turns a null value into "" before lowercasing. For example,
        // {"size":"20","dbType":"MySQL"} gives current 1, size 20 and dbType "mysql".
        if (paramsMap.containsKey("dbType")) dbType = StrUtil.nullToEmpty(paramsMap.get("dbType")).toLowerCase();
        try {
            Map<String, Object> pageJson = excelService.getPageJson(modelCode, paramsMap, current, size, dbType);
            return R.data(pageJson);
        } catch (SQLException e) {
            e.printStackTrace();
            return R.fail("feign调用出错");
        }
    }

    @Override
    @PostMapping("/client/getModelById")
    public R getModelById(String id) {
        // The failure message echoes the raw id so the caller can see what was sent.
        if (StrUtil.hasBlank(id)) return R.fail("参数为空：id=" + id);
        // CacheUtil looks up the "basedata:model" cache under the "modelId:" prefix and the id.
        // Only on a miss does it run the loader, which parses the id to Long and reads the model.
        return R.data(CacheUtil.get("basedata:model", "modelId:", id, () -> (Model) iModelService.getById(Long.valueOf(id))));
    }

    @Override
    @GetMapping("/client/getModelShowHeader")
    public R<List<Map<String, String>>> getShowHeadList(@RequestParam("modelCode") String modelCode) {
        // A blank modelCode returns a failure before the export service is queried.
        if (StrUtil.hasBlank(modelCode)) return R.fail("参数为空：modelCode=" + modelCode);
        List<Map<String, String>> showHeadList = excelService.getShowHeadList(modelCode);
        return R.data(showHeadList);
    }
}
