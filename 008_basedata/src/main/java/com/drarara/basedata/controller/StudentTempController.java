/*
 * Exposes three POST endpoints that trigger student sync through IStudentTempService, which is
 * injected through the constructor. /sync runs the full sync and /syncSimple the simple one for
 * the given tenant, and both replace a blank tenant id with a fixed default. /test always runs the
 * simple sync for that default tenant, and each endpoint returns the service result wrapped in R.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IStudentTempService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/studenttemp")
@Api(value = "学生临时表", tags = "学生临时表接口")
public class StudentTempController extends BladeController {

    private IStudentTempService studentTempService;

    @PostMapping("/sync")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "同步学生信息", notes = "传入tenantId")
    public R syncStudent(@RequestParam String tenantId){
        //todo 临时设置默认租户
        if(StrUtil.isBlank(tenantId)){
            // tenantId is a required request parameter, so Spring rejects a missing one before
            // this point; this branch only handles an empty or whitespace value.
            tenantId = "000000";
        }
        return R.data(studentTempService.syncStudent(tenantId));
    }

    @PostMapping("/syncSimple")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "同步学生信息(简版)", notes = "传入tenantId")
    public R syncSimple(@RequestParam String tenantId){
        //todo 临时设置默认租户
        if(StrUtil.isBlank(tenantId)){
            tenantId = "000000";
        }
        return R.data(studentTempService.syncStudentSimple(tenantId));
    }

    @PostMapping("/test")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "同步学生信息(简版)", notes = "传入tenantId")
    public R test(){
        //todo 临时设置默认租户
        String tenantId = "000000";
        return R.data(studentTempService.syncStudentSimple(tenantId));
    }

    /**
     * This sole constructor is the only place the service is set, and Spring uses it for injection
     * automatically.
     */
    public StudentTempController(final IStudentTempService studentTempService) {
        this.studentTempService = studentTempService;
    }
}
