/*
 * Exposes five POST endpoints under /zfapiHandler, one each for departments, majors, classes,
 * teachers and students. Each endpoint passes a tenant id to the matching service's sync method
 * and wraps that method's boolean result in an R response. The handlers share no state, and this
 * controller enforces no order among the jobs; the caller decides which to run and when.
 */
package com.drarara.basedata.sync.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.sync.service.IZFClassService;
import com.drarara.basedata.sync.service.IZFDeptService;
import com.drarara.basedata.sync.service.IZFMajorService;
import com.drarara.basedata.sync.service.IZFStudentService;
import com.drarara.basedata.sync.service.IZFTeacherService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Lombok's AllArgsConstructor builds one constructor from the five service fields, and Spring uses
 * it to inject them; adding a field adds a constructor parameter.
 */
@RestController
@AllArgsConstructor
@RequestMapping("/zfapiHandler")
@Api(value = "正方数据中心数据API-数据同步对接", tags = "正方数据中心数据API-数据同步对接")
public class ZFAPIHandlerController {

    private IZFDeptService izfDeptService;

    private IZFMajorService izfMajorService;

    private IZFClassService izfClassService;

    private IZFTeacherService izfTeacherService;

    private IZFStudentService izfStudentService;

    /**
     * 同步院系到临时表
     *
     * @param tenantId
     * @return
     */
    @PostMapping("/syncDept")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "同步院系到临时表", notes = "传入tenantId")
    public R syncDept(@RequestParam String tenantId) {
        // The tenantId parameter is required by default, so Spring rejects a request without it
        // before this method runs; this check handles an empty or whitespace-only value, which
        // falls back to tenant 000000.
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        // R.data wraps the service's boolean as the response payload, so a false outcome is
        // carried inside that payload.
        return R.data(izfDeptService.syncDept(tenantId));
    }

    /**
     * 同步专业到临时表
     *
     * @param tenantId
     * @return
     */
    @PostMapping("/syncMajor")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "同步院系到临时表", notes = "传入tenantId")
    public R syncMajor(@RequestParam String tenantId) {
        // Uses the same blank-tenant fallback as syncDept; each handler keeps its own copy of it.
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(izfMajorService.syncMajor(tenantId));
    }

    /**
     * 数据同步-班级信息
     *
     * @param tenantId
     * @return
     */
    @PostMapping("/syncClass")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "同步班级到临时表", notes = "传入tenantId")
    public R syncClass(@RequestParam String tenantId) {
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(izfClassService.syncClass(tenantId));
    }

    /**
     * 数据同步-教师信息
     *
     * @param tenantId
     * @return
     */
    @PostMapping("/syncTeacher")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "同步教师到临时表", notes = "传入tenantId")
    public R syncTeacher(@RequestParam String tenantId) {
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(izfTeacherService.syncTeacher(tenantId));
    }

    /**
     * 数据同步-学生信息
     *
     * @param tenantId
     * @return
     */
    @PostMapping("/syncStudent")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "同步学生到临时表", notes = "传入tenantId")
    public R syncStudent(@RequestParam String tenantId) {
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(izfStudentService.syncStudent(tenantId));
    }
}
