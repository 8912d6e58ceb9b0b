/*
 * Read-only endpoints under /teacherStudent that look up teachers or students, either by a keyword
 * such as a name or staff/student number or by id, through ITeacherStudentService. The keyword
 * search passes the service's own R back unchanged, while the id lookup wraps the service's plain
 * result in R.data.
 */
package com.drarara.basedata.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.ITeacherStudentService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Package: com.drarara.basedata.controller
 * @ClassName: TeacherStudentController
 */
@RestController
@RequestMapping("/teacherStudent")
public class TeacherStudentController {

    /**
     * 教职工学生信息Service接口
     */
    private ITeacherStudentService teacherStudentService;

    /**
     * @description: 根据关键字查询教师或学生信息列表
     * @param: [keyword]
     * @return: org.springblade.core.tool.api.R
     */
    @ApiLog("根据关键字查询教师或学生信息列表")
    @GetMapping("/getListByKeyword")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "根据学生姓名/学工号等关键字查询教师或学生列表", notes = "关键字")
    public R getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword) {
        // The service builds the whole response itself, so its success flag, message and data
        // reach the caller as they are.
        return teacherStudentService.getListByKeyword(keyword);
    }

    /**
     * @description: 根据id查询教师或学生信息
     * @param: [id]
     * @return: org.springblade.core.tool.api.R
     */
    @ApiLog("根据id查询教师或学生信息")
    @GetMapping("/getDetailById")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "根据id查询教师或学生信息", notes = "教师或学生id")
    public R getDetailById(@ApiParam(value = "教工或学生id", required = true) @RequestParam String id) {
        // The id stays a String here and is handed to the service unconverted, and whatever the
        // service returns becomes the response data.
        return R.data(teacherStudentService.getDetailById(id));
    }

    /**
     * Sole constructor; Spring injects the service through it.
     */
    public TeacherStudentController(ITeacherStudentService teacherStudentService) {
        this.teacherStudentService = teacherStudentService;
    }
}
