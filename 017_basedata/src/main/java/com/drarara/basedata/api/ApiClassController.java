/*
 * Serves the class-related dropdown data and the student class tree under /v1/api/basedata/class.
 * Except for getStudentClassTree, which delegates to the class service, each endpoint loads every
 * row of the base_student_class_tree data model through CommonExcelService. It then filters those
 * rows in memory by an optional parent id, maps each row to a label/value pair, drops duplicates
 * and blank ids, and sorts by the numeric value. The parameters let a caller chain the lists: a
 * department id narrows majors, and a major id narrows grades and classes. The controller keeps no
 * state of its own beyond the three injected services.
 */
package com.drarara.basedata.api;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.CommonExcelService;
import com.drarara.basedata.service.DeptTreeService;
import com.drarara.basedata.service.IClassService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * app 班级表 控制器
 */
@RestController
@RequestMapping("/v1/api/basedata/class")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Slf4j
@Api(value = "app 班级表", tags = "app 班级表")
public class ApiClassController {

    /**
     * Set through the Lombok all-args constructor, so Spring injects all three services by
     * constructor.
     */
    private IClassService classService;
    private CommonExcelService excelService;
    private DeptTreeService deptTreeService;

    @ApiLog("根据模型编码获取班级学生树")
    @GetMapping(value = "/getStudentClassTree")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "学生树", notes = "根据模型编码获取班级学生树")
    public R getStudentClassTree(@ApiParam(value = "模型编码", required = true) @RequestParam String modelCode) {
        return R.data(classService.treeByStudents(modelCode));
    }
    @ApiLog("获取院系列表")
    @GetMapping(value = "/getDeptList")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取院系列表", notes = "获取院系列表")
    public R getDeptList() throws SQLException {
        // Empty parameter map, so the model returns all rows; a SQLException propagates to the
        // caller instead of being turned into a failed R.
        List<Map<String, Object>> results = excelService.exportDataForMap("base_student_class_tree", new HashMap<>());
        // The department tree is built from the same flat rows the major, grade and class lists
        // use.
        List<DeptTreeVO> dept = deptTreeService.getDeptTreeByDataResult(results);
        return R.data(dept);
    }
    @ApiLog("获取专业列表")
    @GetMapping(value = "/getMajorList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取专业列表", notes = "获取专业列表")
    public R getMajorList(@ApiParam(value = "院系id") @RequestParam(required = false) Long deptId) throws SQLException {
        List<Map<String, Object>> results = excelService.exportDataForMap("base_student_class_tree", new HashMap<>());
        List<Map<String, String>> list = new ArrayList<>();
        if (results != null && !results.isEmpty()) {
            list = results.stream().filter(dept -> {
                // A null or -1 deptId means no filter; for example deptId=-1 returns the majors of
                // every department.
                if(deptId != null && deptId != -1){
                    // Expects every row to carry a DEPT_ID whose text parses as a long.
                    return Long.valueOf(dept.get("DEPT_ID").toString()).equals(deptId);
                }else{
                    return true;
                }
            }).
                    map( dept ->{
                        Map<String,String> stringMap = new HashMap<>();
                        // A missing MAJOR_ID becomes "" so the blank check below drops the row,
                        // while a missing MAJOR_NAME becomes the text "null" through string
                        // concatenation.
                        String majorId =  Objects.toString(dept.get("MAJOR_ID"), "");
                        String majorName = dept.get("MAJOR_NAME") + "";
                        stringMap.put("label", majorName);
                        stringMap.put("value",majorId);
                        // A null is returned instead of skipping the row; those nulls are removed
                        // after distinct by the nonNull filter.
                        if (StrUtil.isBlank(majorId)){
                            return null;
                        }
                        return stringMap;
                    }).distinct().filter(Objects::nonNull).sorted((i, j) -> {
                        // Ids are compared as numbers, not strings, so "9" sorts before "10"; the
                        // difference is reduced to -1, 0 or 1.
                        long value = Long.parseLong(i.get("value")) - Long.parseLong(j.get("value"));
                        if (value == 0) {
                            return 0;
                        } else if (value > 0) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }).collect(Collectors.toList());

        }
        return R.data(list);
    }
    @ApiLog("获取年级列表")
    @GetMapping(value = "/getGradeList")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "获取年级列表", notes = "获取年级列表")
    public R getGradeList(@ApiParam(value = "专业id") @RequestParam(required = false) Long majorId) throws SQLException {
        List<Map<String, Object>> results = excelService.exportDataForMap("base_student_class_tree", new HashMap<>());
        List<Map<String, String>> list = new ArrayList<>();
        if (results != null && !results.isEmpty()) {
            list = results.stream().filter(dept -> {
                // Same convention as getMajorList: a null or -1 majorId returns the grades of all
                // majors.
                if(majorId != null && majorId != -1){
                    return Long.valueOf(dept.get("MAJOR_ID").toString()).equals(majorId);
                }else{
                    return true;
                }
            }).
                    map( map ->{
                        Map<String,String> stringMap = new HashMap<>();
                        // The grade serves as both label and value, and the sort below parses it
                        // as a long, so each non-blank GRADE must be numeric, such as 2021.
                        String grade =  Objects.toString(map.get("GRADE"), "");
                        stringMap.put("label", grade);
                        stringMap.put("value",grade);
                        if (StrUtil.isBlank(grade)){
                            return null;
                        }
                        return stringMap;
                    }).distinct().filter(Objects::nonNull).sorted((i, j) -> {
                        long value = Long.parseLong(i.get("value")) - Long.parseLong(j.get("value"));
                        if (value == 0) {
                            return 0;
                        } else if (value > 0) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }).collect(Collectors.toList());

        }
        return R.data(list);
    }
    @ApiLog("获取班级列表")
    @GetMapping(value = "/getClassList")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "获取班级列表", notes = "获取班级列表")
    public R getClassList(@ApiParam(value = "专业id") @RequestParam(required = false) Long majorId,
                          @ApiParam(value = "年级") @RequestParam(required = false) String grade) throws SQLException {
        List<Map<String, Object>> results = excelService.exportDataForMap("base_student_class_tree", new HashMap<>());
        List<Map<String, String>> list = new ArrayList<>();
        if (results != null && !results.isEmpty()) {
            // The grade filter applies only when a major is given; with majorId null or -1 the
            // grade is ignored, so majorId=null with grade=2021 returns every class.
            if (majorId != null && majorId != -1) {
                // A blank grade matches any grade; otherwise GRADE is compared as exact text.
                list = results.stream().filter(dept -> Long.valueOf(dept.get("MAJOR_ID").toString()).equals(majorId) && (StrUtil.isBlank(grade) || dept.get("GRADE").toString().equals(grade))
                        ).
                        map( map ->{
                            Map<String,String> stringMap = new HashMap<>();
                            String classId =  Objects.toString(map.get("CLASS_ID"), "");
                            String className = map.get("CLASS_NAME") + "";
                            stringMap.put("label", className);
                            stringMap.put("value",classId);
                            if (StrUtil.isBlank(classId)){
                                return null;
                            }
                            return stringMap;
                        }).distinct().filter(Objects::nonNull).sorted((i, j) -> {
                            long value = Long.parseLong(i.get("value")) - Long.parseLong(j.get("value"));
                            if (value == 0) {
                                return 0;
                            } else if (value > 0) {
                                return 1;
                            } else {
                                return -1;
                            }
                        }).collect(Collectors.toList());
            }else {
                // No filtering here: every class in the model is listed, de-duplicated and sorted
                // by numeric CLASS_ID.
                list = results.stream().
                        map( map ->{
                            Map<String,String> stringMap = new HashMap<>();
                            String classId =  Objects.toString(map.get("CLASS_ID"), "");
                            String className = map.get("CLASS_NAME") + "";
                            stringMap.put("label", className);
                            stringMap.put("value",classId);
                            if (StrUtil.isBlank(classId)){
                                return null;
                            }
                            return stringMap;
                        }).distinct().filter(Objects::nonNull).sorted((i, j) -> {
                            long value = Long.parseLong(i.get("value")) - Long.parseLong(j.get("value"));
                            if (value == 0) {
                                return 0;
                            } else if (value > 0) {
                                return 1;
                            } else {
                                return -1;
                            }
                        }).collect(Collectors.toList());
            }
        }
        return R.data(list);
    }
}
