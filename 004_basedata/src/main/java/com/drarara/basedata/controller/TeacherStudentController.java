/*
 * Serves two read-only lookups over teacher and student records, one by keyword and one by id, and
 * passes each request straight to the injected ITeacherStudentService. The keyword search returns
 * the service's own response as is. The id lookup wraps a bare service result. Both endpoints are
 * marked for AES response encryption for app and web clients.
 */
package com.drarara.basedata.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.ITeacherStudentService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 教师或学工信息 前端控制器
 * </p>
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/teacherStudent")
public class TeacherStudentController {

    private ITeacherStudentService teacherStudentService;

    @ApiLog("根据关键字查询教师或学生信息列表")
    @GetMapping("/getListByKeyword")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "根据学生姓名/学工号等关键字查询教师或学生列表", notes = "关键字")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R getListByKeyword (@ApiParam(value = "关键字", required = true) @RequestParam String keyword) {
        // The service builds the whole R response itself, so it is returned unchanged rather than
        // wrapped again.
        return teacherStudentService.getListByKeyword(keyword);
    }

    @ApiLog("根据id查询教师或学生信息")
    @GetMapping("/getDetailById")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "根据id查询教师或学生信息", notes = "教师或学生id")
    @ApiEncryptAes(encryptFLag = "app,web")
    public R getDetailById (@ApiParam(value = "教工或学生id", required = true) @RequestParam String id) {
        // Here the service returns the bare record, and R.data wraps it as a success payload.
        return R.data(teacherStudentService.getDetailById(id));
    }

    /**
     * This is the only constructor, so Spring injects the service through it, and the field is set
     * just once, here.
     */
    public TeacherStudentController(final ITeacherStudentService teacherStudentService) {
        this.teacherStudentService = teacherStudentService;
    }
}
