/*
 * Exposes one endpoint that asks IClassTeacherTempService to sync counselor class assignments for
 * one tenant and returns its result.
 */
package com.drarara.basedata.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IClassTeacherTempService;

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
 * 同步辅导员带班临时表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/classteachertemp")
@Api(value = "同步辅导员带班临时表", tags = "同步辅导员带班临时表接口")
public class ClassTeacherTempController extends BladeController {

	/**
	 * Not final, yet still set through the constructor Lombok generates for all fields.
	 */
	private IClassTeacherTempService classTeacherTempService;

	@PostMapping("/sync")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "同步辅导员带班信息", notes = "传入tenantId")
	public R syncTeacher(@RequestParam String tenantId){
		// @RequestParam rejects a missing tenantId, but an empty or whitespace-only value gets
		// through, so it is replaced here with the fixed default tenant id.
		if(StrUtil.isBlank(tenantId)){
			tenantId = "000000";
		}
		return R.data(classTeacherTempService.syncClassTeacher(tenantId));
	}

}
