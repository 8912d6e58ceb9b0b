/*
 * One read-only endpoint under /studentoncampusstatics that returns the student count statistics
 * map built by IStudentService, without changing it.
 */
package com.drarara.basedata.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.service.IStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 在校生统计信息 控制器
 */
@Slf4j
@RestController
@RequestMapping("/studentoncampusstatics")
@PreAuth("permissionAll()")
@Api(value = "在校生统计信息", tags = "在校生统计信息接口")
@AllArgsConstructor
public class StudentOnCampusStaticsController extends BladeController {

	/**
	 * Injected through the Lombok constructor; it is the only dependency.
	 */
	private IStudentService studentService;

	/**
	 * 学生在校数量统计信息
	 */
	@GetMapping("/studentcount")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "学生数量统计接口", notes = "")
	public R<Map<String, Object>> getStudentCountStaticsDetail() {
		// The map's keys and values come entirely from the service; no parameters or tenant
		// filters are applied here.
		return R.data(studentService.getStudentCountStaticsDetail());
	}


}
