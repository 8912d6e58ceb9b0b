/*
 * Exposes POST endpoints under /studenttemp that start synchronisation of student data for one
 * tenant. The data covers full and simplified student records, education history and family
 * members. Each handler normalises the tenant id and passes it to the matching IStudentTempService
 * method, then returns that method's result inside R.data.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IStudentTempService;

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
 * 学生临时表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studenttemp")
@Api(value = "学生临时表", tags = "学生临时表接口")
public class StudentTempController extends BladeController {

	private IStudentTempService studentTempService;

	@PostMapping("/sync")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "同步学生信息", notes = "传入tenantId")
	public R syncStudent(@RequestParam String tenantId){
		// tenantId is a required parameter, so a request without it is rejected before this method
		// runs. Only an empty or whitespace-only value reaches this branch, and it falls back to
		// tenant 000000.
		if(StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		return R.data(studentTempService.syncStudent(tenantId));
	}

	@PostMapping("/syncSimple")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "同步学生信息(简版)", notes = "传入tenantId")
	public R syncSimple(@RequestParam String tenantId){
		// Same blank-to-000000 fallback as syncStudent.
		if(StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		return R.data(studentTempService.syncStudentSimple(tenantId));
	}

	@PostMapping("/test")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "同步学生信息(简版)", notes = "传入tenantId")
	public R test(){
		// Takes no parameter and always runs the simplified sync for tenant 000000.
		String tenantId = "000000";
		return R.data(studentTempService.syncStudentSimple(tenantId));
	}

	@PostMapping("/syncStudentEdu")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "同步学生教育经历", notes = "传入tenantId")
	public R syncStudentEdu(@RequestParam String tenantId){
		// Same blank-to-000000 fallback before the education-history sync.
		if(StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		return R.data(studentTempService.syncStudentEdu(tenantId));
	}

	@PostMapping("/syncStudentFamily")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "同步学生家庭成员", notes = "传入tenantId")
	public R syncStudentFamily(@RequestParam String tenantId){
		// Same blank-to-000000 fallback before the family-member sync.
		if(StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		return R.data(studentTempService.syncStudentFamily(tenantId));
	}

}
