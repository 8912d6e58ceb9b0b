/*
 * Exposes two lookups for people who may be teachers or students, one by keyword and one by id,
 * and returns what the service produces.
 */
package com.drarara.basedata.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.ITeacherStudentService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 教师或学生 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/teacherStudent")
@PreAuth("permissionAll()")
public class TeacherStudentController {

    /**
     * Injected through the Lombok constructor; both endpoints only delegate to it.
     */
    private ITeacherStudentService teacherStudentService;

    /**
     * 根据学生姓名/学工号等关键字查询教师或学生列表
     */
    @GetMapping("/getListByKeyword")
    @ApiLog(value = "根据关键字查询教师或学生信息列表")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "根据学生姓名/学工号等关键字查询教师或学生列表", notes = "关键字")
    public R getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword) {
        // The service builds the whole R response itself, so its success flag and payload pass
        // through unchanged.
        return teacherStudentService.getListByKeyword(keyword);
    }

    /**
     * 根据id查询教师或学生信息
     */
    @GetMapping("/getDetailById")
    @ApiLog(value = "根据id查询教师或学生信息")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "根据id查询教师或学生信息", notes = "教师或学生id")
    public R getDetailById(@ApiParam(value = "教工或学生id", required = true) @RequestParam String id) {
        // Here the controller wraps the service result with R.data instead, and the id is passed
        // on as a string.
        return R.data(teacherStudentService.getDetailById(id));
    }


}
