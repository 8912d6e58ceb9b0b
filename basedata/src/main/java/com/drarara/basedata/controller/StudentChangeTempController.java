/*
 * HTTP endpoints for student status-change records. Two of them pull change data for one tenant
 * through the change service, each calling a different sync method. The third lists the change
 * records of a single student. That lookup first resolves the student row by primary key, then
 * queries the changes by student number, so it depends on the student service having a number for
 * that student.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.service.IStudentChangeTempService;
import com.drarara.basedata.service.IStudentService;
import com.drarara.basedata.vo.StudentChangeTempVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生异动基础信息 前端控制器
 *
 * @ClassName: StudentChangeTempController
 */
@RestController
@RequestMapping("/studentchangetemp")
@Api(value = "", tags = "接口")
public class StudentChangeTempController extends BladeController {

    /**
     * Both services are assigned only in the constructor.
     */
    private IStudentChangeTempService studentChangeTempService;

    private IStudentService studentService;

    /**
     * 同步学籍异动信息
     */
    @PostMapping("/sync")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "同步学籍异动信息", notes = "传入tenantId")
    public R syncStudentChange(@RequestParam(required = false) String tenantId) {
        // A null, empty or whitespace tenantId is replaced by the fixed tenant "000000" before
        // syncing.
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(studentChangeTempService.syncStudentChange(tenantId));
    }

    /**
     * 查询异动详情（根据学号）
     */
    @ApiLog("学生数字档案学籍异动")
    @GetMapping("/studentChangeDetail")
    @ApiOperationSupport(order = 21)
    @ApiOperation(value = "学生数字档案学籍异动", notes = "")
    public R<List<StudentChangeTempVO>> studentChangeDetail(Long studentId) {
        // A missing id is answered with a failure message instead of a query.
        if (studentId == null) {
            return R.fail("请传入学生主键");
        }
        Student student = studentService.getById(studentId);
        // An unknown student and a student with a blank number both return the same failure.
        if (student == null || StringUtil.isBlank(student.getStudentNo())) {
            return R.fail("学生学号信息为空");
        }
        // The change records are keyed by student number, not by the student's primary key.
        return R.data(studentChangeTempService.studentChangeDetail(student.getStudentNo()));
    }

    /**
     * 同步学籍异动信息
     */
    @PostMapping("/syncxj")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "同步学籍异动信息", notes = "传入tenantId")
    public R syncxjStudentChange(@RequestParam(required = false) String tenantId) {
        // This uses the same tenant defaulting as /sync but calls syncxjStudentChange.
        if (StrUtil.isBlank(tenantId)) {
            tenantId = "000000";
        }
        return R.data(studentChangeTempService.syncxjStudentChange(tenantId));
    }

    public StudentChangeTempController(final IStudentChangeTempService studentChangeTempService, final IStudentService studentService) {
        this.studentChangeTempService = studentChangeTempService;
        this.studentService = studentService;
    }
}
