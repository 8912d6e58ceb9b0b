/*
 * Endpoints under /yktSyncBasedata that each trigger one synchronisation step for a tenant through
 * IYktSyncBaseDataService. The steps cover departments, teachers, majors, classes and students.
 * Every handler applies the same blank-tenant fallback and returns the service's R unchanged, so
 * the service decides the response content. The controller keeps no state beyond the service and
 * imposes no order between the steps.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IYktSyncBaseDataService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Package: com.drarara.basedata.controller
 * @ClassName: YktSyncBaseDataController
 */
@RestController
@RequestMapping("/yktSyncBasedata")
@Api(value = "一卡通基础信息同步", tags = "卡通基础信息同步")
public class YktSyncBaseDataController extends BladeController {

    /**
     * Set once by the constructor and shared by all five handlers.
     */
    private IYktSyncBaseDataService simpleSyncBaseDataService;

    @PostMapping("/syncDept")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value  = "单体版基础信息同步", notes = "传入tenantId")
    public R syncDept(@RequestParam String tenantId) {
        // A sent but blank tenantId, e.g. tenantId= or only spaces, becomes "000000"; a missing
        // parameter never reaches here because @RequestParam requires it.
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        // The service's R is returned as is, not wrapped in R.data the way TeacherTempController
        // wraps its result.
        return simpleSyncBaseDataService.syncDept(tenantId);
    }

    @PostMapping("/syncTeacher")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value  = "单体版教师同步", notes = "传入tenantId")
    public R syncTeacher(@RequestParam String tenantId) {
        // Same blank-tenant fallback as syncDept.
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return simpleSyncBaseDataService.syncTeacher(tenantId);
    }

    @PostMapping("/syncMajor")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value  = "单体版专业同步", notes = "传入tenantId")
    public R syncMajor(@RequestParam String tenantId) {
        // Same blank-tenant fallback as syncDept.
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return simpleSyncBaseDataService.syncMajor(tenantId);
    }

    @PostMapping("/syncClass")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value  = "单体版班级同步", notes = "传入tenantId")
    public R syncClass(@RequestParam String tenantId) {
        // Same blank-tenant fallback as syncDept.
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return simpleSyncBaseDataService.syncClass(tenantId);
    }

    @PostMapping("/syncStudent")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value  = "单体版学生同步", notes = "传入tenantId")
    public R syncStudent(@RequestParam String tenantId) {
        // Same blank-tenant fallback as syncDept.
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return simpleSyncBaseDataService.syncStudent(tenantId);
    }

    /**
     * Sole constructor; Spring injects the sync service through it.
     */
    public YktSyncBaseDataController(IYktSyncBaseDataService simpleSyncBaseDataService) {
        this.simpleSyncBaseDataService = simpleSyncBaseDataService;
    }
}
