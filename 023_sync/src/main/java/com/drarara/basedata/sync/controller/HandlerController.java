/*
 * Exposes POST endpoints under /handler, each triggering one sync job by calling a single injected
 * service and wrapping whatever it returns in R.data. Eight endpoints take a tenantId and replace
 * a blank one with the fixed tenant "000000" before delegating; the photo endpoint instead
 * forwards a studentNo unchanged. The controller keeps no state beyond its service references. No
 * endpoint enforces an order relative to the others, so callers decide the sequence in which
 * organizations, majors, classes, students and the rest are synced.
 */
package com.drarara.basedata.sync.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.sync.service.IClassTeacherService;
import com.drarara.basedata.sync.service.IClassViewService;
import com.drarara.basedata.sync.service.IDeptViewService;
import com.drarara.basedata.sync.service.IGraduatesTempService;
import com.drarara.basedata.sync.service.IGraduatesViewService;
import com.drarara.basedata.sync.service.IMajorViewService;
import com.drarara.basedata.sync.service.IStudentPhotoViewService;
import com.drarara.basedata.sync.service.IStudentViewService;
import com.drarara.basedata.sync.service.ITeacherViewService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 同步机构临时表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/handler")
@Api(value = "同步机构临时表", tags = "同步机构临时表接口")
public class HandlerController extends BladeController {

    /**
     * Filled through the constructor Lombok generates from all nine service fields, which Spring
     * uses for injection; adding a field adds a constructor parameter.
     */
    private IDeptViewService deptViewService;

    private IMajorViewService majorViewService;

    private IClassViewService classViewService;

    private IStudentViewService studentViewService;

    private ITeacherViewService teacherViewService;

    private IClassTeacherService classTeacherService;

    private IGraduatesViewService graduatesViewService;

    private IGraduatesTempService graduatesTempService;

    private IStudentPhotoViewService studentPhotoViewService;


    /**
     * 同步机构
     */
    @PostMapping("/deptview/sync")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "同步机构信息", notes = "传入tenantId")
    public R syncDeptView(@RequestParam String tenantId) {
        // @RequestParam is required by default, so Spring rejects a missing parameter before this
        // method runs; this check only covers an empty or whitespace-only value such as "" or "
        // ".
        if (StrUtil.isBlank(tenantId)) {
            // Each tenant endpoint repeats this same "000000" fallback, so changing the default
            // tenant means editing every one of them.
            tenantId = "000000";
        }
        // The service result is passed to R.data whatever its value, so the response carries the
        // service's own return as its data.
        return R.data(deptViewService.syncDeptView(tenantId));
    }


    /**
     * 同步专业
     */
    @PostMapping("/majorview/sync")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "同步专业信息", notes = "传入tenantId")
    public R syncMajorView(@RequestParam String tenantId) {
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(majorViewService.syncMajorView(tenantId));
    }

    /**
     * 同步班级
     */
    @PostMapping("/classview/sync")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "同步班级信息", notes = "传入tenantId")
    public R syncClassView(@RequestParam String tenantId) {
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(classViewService.syncClassView(tenantId));
    }

    /**
     * 同步学生
     */
    @PostMapping("/studentview/sync")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "同步学生视图数据", notes = "传入tenantId")
    public R syncStudentView(@RequestParam String tenantId) {
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(studentViewService.syncStudentView(tenantId));
    }

    /**
     * 同步教师
     */
    @PostMapping("/teacherview/sync")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "同步毕业生到离校名单", notes = "传入tenantId")
    public R syncTeacherView(@RequestParam String tenantId) {
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(teacherViewService.syncTeacherView(tenantId));
    }

    /**
     * 同步辅导员带班
     */
    @PostMapping("/classteacher/sync")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "同步辅导员带班数据", notes = "传入tenantId")
    public R syncClassTeacher(@RequestParam String tenantId) {
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(classTeacherService.syncClassTeacher(tenantId));
    }

    /**
     * 同步毕业生
     */
    @PostMapping("/graduatesview/sync")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "同步毕业生视图数据", notes = "传入tenantId")
    public R syncGraduatesView(@RequestParam String tenantId) {
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(graduatesViewService.syncGraduatesView(tenantId));
    }

    /**
     * 同步毕业生到离校名单
     */
    @PostMapping("/graduates/sync")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "同步毕业生到离校名单", notes = "传入tenantId")
    public R syncGraduates(@RequestParam String tenantId) {
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(graduatesTempService.syncGraduates(tenantId));
    }

    /**
     * 学生照片数据同步
     */
    @PostMapping("/studentphoto/sync")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "学生照片数据同步", notes = "传入tenantId")
    public R syncStudentPhoto(@RequestParam String studentNo) {
        // No blank check or default here: the studentNo, including an empty one, goes straight to
        // the photo service.
        return R.data(studentPhotoViewService.syncStudentPhoto(studentNo));
    }
}
