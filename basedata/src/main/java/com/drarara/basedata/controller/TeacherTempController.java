/*
 * Endpoints under /teachertemp that start a full or a reduced teacher synchronisation for one
 * tenant through ITeacherTempService. Both endpoints resolve a blank tenant id the same way before
 * delegating, and both wrap the service result in R.data.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.ITeacherTempService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 教职工临时表 控制器
 *
 */
@RestController
@RequestMapping("/teachertemp")
@Api(value = "教职工临时表", tags = "教职工临时表接口")
public class TeacherTempController extends BladeController {

	private ITeacherTempService teacherTempService;

	/**
	 * 同步教师信息
	 */
	@PostMapping("/sync")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value  = "同步教师信息", notes = "传入tenantId")
	public R syncTeacher(@RequestParam String tenantId) {
		// tenantId is a required parameter, so Spring rejects a request without it before this
		// point; this check only catches a sent but blank value such as tenantId= and substitutes
		// the fixed id "000000".
		if (StrUtil.isBlank(tenantId)) {
			tenantId = "000000";
		}
		return R.data(teacherTempService.syncTeacher(tenantId));
	}

	/**
	 * 同步教师信息（精简版）
	 */
	@PostMapping("/syncSimple")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value  = "同步教师信息（精简版）", notes = "传入tenantId")
	public R syncTeacherSimple(@RequestParam String tenantId) {
		// Same blank-id fallback as syncTeacher, so both variants target the same tenant when none
		// is given.
		if (StrUtil.isBlank(tenantId)) {
			tenantId = "000000";
		}
		return R.data(teacherTempService.syncTeacherSimple(tenantId));
	}

	/**
	 * Sole constructor through which Spring injects the service.
	 */
	public TeacherTempController(ITeacherTempService teacherTempService) {
		this.teacherTempService = teacherTempService;
	}
}
