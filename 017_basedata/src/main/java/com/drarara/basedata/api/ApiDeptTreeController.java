/*
 * Serves three read-only tree endpoints, each returning a list of DeptTreeVO nodes wrapped in R.
 * teachTree and deptTree hand the whole job to the major service. treeByModelCode builds its tree
 * here in stages: rows exported for a model code form the base tree, then the same rows are walked
 * again to attach majors, grades and classes to that one list. A SQLException from the export is
 * rethrown as a ServiceException.
 */
package com.drarara.basedata.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.DeptTreeService;
import com.drarara.basedata.service.IMajorService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 院系树 Controller
 */
@AllArgsConstructor
@RestController
@RequestMapping("/v1/api/basedata/deptTree")
@PreAuth("permissionAll()")
@Api(value = "院系树", tags = "app 院系树接口")
public class ApiDeptTreeController {

    @Autowired
    private IMajorService majorService;

    @Autowired
    private CommonExcelService excelService;

    @Autowired
    private DeptTreeService deptTreeService;


    @GetMapping("/teachTree")
    @ApiOperationSupport(order=3)
    @ApiOperation(value = "树形结构", notes = "树形结构")
    public R<List<DeptTreeVO>> teachTree() {
        // The null argument is passed straight to the service; this endpoint takes no filter of
        // its own.
        List<DeptTreeVO> tree = majorService.teachTree(null);
        return R.data(tree);
    }


    @GetMapping("/treeByModelCode")
    @ApiOperationSupport(order=1)
    @ApiOperation(value = "根据modelCode获取机构树", notes = "传入modelCode")
    public R<List<DeptTreeVO>> treeByModelCode(@RequestParam(value = "modelCode") String modelCode) {
        // Starting from an empty list means a null or empty export returns an empty list in the
        // response, not null.
        List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
        try {
            // Rows come back as maps for the given model code; the empty map means no extra query
            // parameters are supplied.
            List<Map<String, Object>> results = excelService.exportDataForMap(modelCode, new HashMap<>());
            if(results != null && results.size() >0){
                deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
                // The lambdas below need an effectively final variable, and deptTreeVOList is
                // reassigned on the line above, so a copy is taken.
                List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
                // Three full passes run rather than one pass per row. All majors therefore reach
                // the tree before any grade, and all grades before any class.
                results.forEach(major -> deptTreeService.appendMajorToDeptTree(major,finalDeptTreeVOList));
                results.forEach(grade -> deptTreeService.appendGradeToDeptTree(grade,finalDeptTreeVOList));
                results.forEach(classes -> deptTreeService.appendClassToDeptTree(classes,finalDeptTreeVOList));

            }
        } catch (SQLException e) {
            // Only the message is carried over; the SQLException itself is not attached as the
            // cause.
            throw new ServiceException(e.getMessage());
        }
        return R.data(deptTreeVOList);
    }

    @GetMapping("/deptTree")
    @ApiOperationSupport(order=3)
    @ApiOperation(value = "部门树", notes = "部门树")
    public R<List<DeptTreeVO>> deptTree() {
        List<DeptTreeVO> tree = majorService.deptTree();
        return R.data(tree);
    }



}
