/*
 * Provides two GET endpoints under /zhiyong that each run one data exchange in IZhiYongService,
 * one for departments with majors and classes and one for students, and return the service result
 * unchanged. Unlike the other controllers, it does not extend BladeController. Any SQLException is
 * declared rather than caught, so it propagates to Spring's error handling.
 */
package com.drarara.basedata.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IZhiYongService;

import io.swagger.annotations.ApiOperation;

import java.sql.SQLException;

import lombok.AllArgsConstructor;

import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/zhiyong")
@PreAuth("permissionAll()")
public class ZhiYongController{

    private IZhiYongService zhiYongService;

    @GetMapping("/getDeptMajorClass")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取学院专业班级", notes = "")
    public R getDeptMajorClass() throws SQLException {
        return zhiYongService.deptMajorClassDataExchange();
    }

    @GetMapping("/getStudent")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取学生", notes = "")
    public R getStudent() throws SQLException {
        return zhiYongService.studentDataExchange();
    }
}
