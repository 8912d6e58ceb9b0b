/*
 * Builds organisation trees for the app. Two endpoints delegate straight to IMajorService.
 * treeByModelCode runs the export query named by a model code through CommonExcelService and grows
 * a DeptTreeVO tree from the returned rows in four passes: departments first, then majors, grades
 * and classes appended by DeptTreeService.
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

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/api/basedata/deptTree")
@Api(value = "院系树", tags = "app 院系树接口")
public class ApiDeptTreeController {

    @Autowired
    private IMajorService majorService;

    @Autowired
    private CommonExcelService excelService;

    @Autowired
    private DeptTreeService deptTreeService;

    @GetMapping("/teachTree")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "树形结构", notes = "树形结构")
    public R<List<DeptTreeVO>> teachTree() {
        // Passes null as the argument to teachTree; what null selects is decided inside
        // IMajorService.
        List<DeptTreeVO> tree = majorService.teachTree(null);
        return R.data(tree);
    }

    @GetMapping(value = "/treeByModelCode")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "根据modelCode获取机构树", notes = "传入modelCode")
    public R<List<DeptTreeVO>> treeByModelCode(@RequestParam("modelCode") String modelCode) {
        List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
        try {
            // An empty map is passed as the query parameters, so the model code alone defines
            // which rows come back.
            List<Map<String, Object>> results = excelService.exportDataForMap(modelCode, new HashMap<>());
            // With null or no rows the endpoint returns the empty list created above rather than
            // failing.
            if (results != null && results.size() > 0){
                deptTreeVOList = deptTreeService.getDeptTreeByDataResult(results);
                // The lambdas below need an effectively final variable, and deptTreeVOList is
                // reassigned above, so this alias points at the same list and is what each pass
                // receives.
                List<DeptTreeVO> finalDeptTreeVOList = deptTreeVOList;
                //添加专业数据
                results.forEach(major -> {
                    // Each level runs over every row only after the previous pass has finished, so
                    // all department nodes exist before majors are added, all majors before
                    // grades, and all grades before classes.
                    deptTreeService.appendMajorToDeptTree(major,finalDeptTreeVOList);
                });
                //添加年级
                results.forEach(grade -> {
                    deptTreeService.appendGradeToDeptTree(grade,finalDeptTreeVOList);
                });

                //添加班级
                results.forEach(classes -> {
                    deptTreeService.appendClassToDeptTree(classes,finalDeptTreeVOList);
                });

            }
        } catch (SQLException e) {
            // The checked SQLException is rethrown as an unchecked ServiceException carrying only
            // its message.
            throw new ServiceException(e.getMessage());
        }
        return R.data(deptTreeVOList);
    }

    @GetMapping("/deptTree")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "部门树", notes = "部门树")
    public R<List<DeptTreeVO>> deptTree() {
        List<DeptTreeVO> tree = majorService.deptTree();
        return R.data(tree);
    }

    /**
     * Sets the three services; Spring can inject them through this single constructor.
     */
    public ApiDeptTreeController(final IMajorService majorService, final CommonExcelService excelService,
            final DeptTreeService deptTreeService) {
        this.majorService = majorService;
        this.excelService = excelService;
        this.deptTreeService = deptTreeService;
    }
}
