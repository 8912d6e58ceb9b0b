/*
 * Builds organization trees from the rows that CommonExcelService.exportDataForMap returns for a
 * modelCode. treeByModelCode turns all rows into the top level with getDeptTreeByDataResult, then
 * walks the same rows three times so DeptTreeService can append majors, then grades, then classes
 * to that list. noGradeTreeByModelCode drops the grade pass and appends classes under majors. The
 * lazy endpoint returns one level per call, chosen by a level and id sent in queryCondition. Any
 * SQLException from the query is rethrown as ServiceException.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.DeptTreeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jodd.util.StringUtil;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/deptTree")
@PreAuth("permissionAll()")
@Api(value = "机构树", tags = "机构树接口")
public class DeptTreeController {

    @Autowired
    private CommonExcelService excelService;
    @Autowired
    private DeptTreeService deptTreeService;

    /**
     * 根据modelCode获取机构树
     */
    @GetMapping("/treeByModelCode")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "根据modelCode获取机构树", notes = "传入modelCode")
    public R<List<DeptTreeVO>> treeByModelCode(@RequestParam("modelCode") String modelCode) {

        List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
        try {
            // The empty map means no extra query conditions are passed, unlike the lazy endpoint,
            // which can forward an sfqy filter.
            List<Map<String, Object>> results = excelService.exportDataForMap(modelCode, new HashMap<>());
            // A null or empty result is not an error; the response then carries the empty list
            // created above.
            if (results != null && results.size() > 0) {
                deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
                // The lambdas below can capture only effectively final locals, and deptTreeVOList
                // is reassigned just above, so this copy holds the same list for them.
                List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
                // The passes run in sequence, each over every row, so each append call sees the
                // tree as the previous pass left it.
                results.forEach(major -> {
                    deptTreeService.appendMajorToDeptTree(major, finalDeptTreeVOList);
                });
                results.forEach(grade -> {
                    deptTreeService.appendGradeToDeptTree(grade, finalDeptTreeVOList);
                });
                results.forEach(classes -> {
                    deptTreeService.appendClassToDeptTree(classes, finalDeptTreeVOList);
                });
            }
        } catch (SQLException e) {
            // Only the message is carried into the ServiceException; the SQLException itself is
            // not attached.
            throw new ServiceException(e.getMessage());
        }
        return R.data(deptTreeVOList);
    }

    /**
     * 根据modelCode获取机构树
     */
    @GetMapping("/noGradeTreeByModelCode")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "根据modelCode获取机构树", notes = "传入modelCode")
    public R<List<DeptTreeVO>> noGradeTreeByModelCode(@RequestParam("modelCode") String modelCode) {

        List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
        try {
            List<Map<String, Object>> results = excelService.exportDataForMap(modelCode, new HashMap<>());
            if (results != null && results.size() > 0) {
                // Same top level as treeByModelCode; the differences come only from the append
                // passes that follow.
                deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
                List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
                results.forEach(major -> {
                    deptTreeService.appendMajorToDeptTree(major, finalDeptTreeVOList);
                });
                results.forEach(classes -> {
                    // The classes are appended to the tree through appendClassToMajorTree because
                    // no grade nodes were added.
                    deptTreeService.appendClassToMajorTree(classes, finalDeptTreeVOList);
                });
            }
        } catch (SQLException e) {
            throw new ServiceException(e.getMessage());
        }
        return R.data(deptTreeVOList);
    }

    @RequestMapping("/noGradeTreeByModelCodeLazy")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "根据modelCode获取无年级机构树", notes = "传入modelCode")
    public R<List<DeptTreeVO>> noGradeTreeByModelCode(@RequestBody Map<String, String> map) {
        String modelCode = map.get("modelCode");
        String queryCondition = map.get("queryCondition");
        Map<String, String> queryMap = new HashMap<>();
        // The sfqy=1 filter is forwarded only when the IS_ENABLE_DEPT parameter is "1" and the
        // request also sends sfqy "1"; otherwise queryMap stays empty.
        String isEnableDept = ParamCache.getValue("IS_ENABLE_DEPT");
        if (isEnableDept.equals("1") && map.containsKey("sfqy") && StrUtil.isNotEmpty(map.get("sfqy")) && map.get("sfqy").equals("1")){
            queryMap.put("sfqy","1");
        }
        // This check runs after the parameter-cache read, so a blank modelCode is rejected only
        // once that read has completed.
        if (StrUtil.hasBlank(modelCode)){
            return R.fail("参数为空：modelCode=" + modelCode);
        }
        List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
        // At most one flag ends up true. With no queryCondition the top level loads; "LEVEL_DEPT"
        // loads majors, "LEVEL_MAJOR" loads classes, and any other level leaves all three false,
        // so an empty list is returned.
        boolean isLoadDept = Boolean.FALSE;
        boolean isLoadMajor = Boolean.FALSE;
        boolean isLoadClass = Boolean.FALSE;
        String queryLevel = "";
        String queryId = "";

        if (StringUtil.isNotBlank(queryCondition)){
            // For example {"level":"LEVEL_DEPT","id":"12"} sets queryLevel to LEVEL_DEPT and
            // queryId to 12, which later calls getMajorDataLazy(results, "12").
            JSONObject paramJson = JSONObject.parseObject(queryCondition);
            queryLevel = paramJson.getString("level");
            queryId = paramJson.getString("id");

            if ("LEVEL_DEPT".equals(queryLevel)){
                isLoadMajor = Boolean.TRUE;
            } else if ("LEVEL_MAJOR".equals(queryLevel)){
                isLoadClass = Boolean.TRUE;
            }
        } else {
            isLoadDept = Boolean.TRUE;
        }

        try {
            // The query still runs when no flag is set, but its rows are then unused.
            List<Map<String, Object>> results = excelService.exportDataForMap(modelCode, queryMap);
            if (results != null && results.size() > 0) {
                // A blank or missing id falls back to "0" before it is passed to the lazy loaders.
                String finalQueryId = StringUtil.isNotBlank(queryId) ? queryId : "0";
                if (isLoadDept){
                    deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
                }else if(isLoadMajor){
                    deptTreeVOList = deptTreeService.getMajorDataLazy(results,finalQueryId);
                }else if(isLoadClass){
                    deptTreeVOList = deptTreeService.getClassDataLazy(results,finalQueryId);
                }
            }
        } catch (SQLException e) {
            throw new ServiceException(e.getMessage());
        }
        return R.data(deptTreeVOList);
    }

    /**
     * 获取院系树id对应的字段名
     */
    @GetMapping("/getLevelFieldById")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取院系树id对应的字段名\n", notes = "传入modelCode")
    public R<String> getLevelById(@RequestParam("id") Long id) {
        // The id is a required request parameter; the field name comes straight from the service.
        return R.data(deptTreeService.getTreeLevelFieldById(id));
    }
}
