/*
 * Exposes one endpoint for dashboard screens. It runs the data model named by modelCode through
 * CommonExcelService and returns its rows as a list of maps, optionally scoped to a batch id.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.CommonExcelService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 大屏公共接口 Controller
 **/
@RestController
@RequestMapping("/v1/api/bigScreen")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "数据大屏", tags = "数据大屏接口")
public class ApiBigScreenController extends BladeController {
    private CommonExcelService excelService;

    @ApiLog("获取指定批次数据集接口数据")
    @GetMapping("/getDataByBatchId")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取指定批次数据集接口数据", notes = "")
    public R getDataByBatchId(String modelCode, Long batchId) {
        Map<String, String> paramsMap = new HashMap<>();
        // Only a positive batchId is passed on as the string parameter "batchId"; null, zero or a
        // negative value leaves the map empty.
        if (batchId != null && batchId > 0){
            paramsMap.put("batchId", batchId.toString());
        }
        try {
            List<Map<String, Object>> mapList = excelService.exportDataForMap(modelCode, paramsMap);
            return R.data(mapList);
        } catch (SQLException e) {
            e.printStackTrace();
            return R.fail("查询出错");
        }
    }

}
